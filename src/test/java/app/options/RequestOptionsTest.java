/*
 * Tests RequestOptions as a map of Glide Options. An unset option reads its default, and set
 * overrides it. putAll copies another instance's values, making the two equal, with equal hash
 * codes and equal disk cache keys. remove falls back to the default and breaks that equality.
 */
package app.options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

import org.junit.Test;

public class RequestOptionsTest {
    private static final Option<Integer> QUALITY = Option.memory("test.quality", 90);
    /**
     * FORMAT writes its value bytes into the disk cache key. QUALITY is a memory option, so it
     * adds nothing to the key.
     */
    private static final Option<String> FORMAT = Option.disk("test.format", "png",
            (keyBytes, value, digest) -> digest.update(value.getBytes()));

    /**
     * Hashes whatever the options write into the digest, so equal byte arrays mean equal disk
     * cache keys.
     */
    private static byte[] diskKey(RequestOptions options) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void setGetAndMergeOverrideAndKeepTheKeyInStep() throws Exception {
        RequestOptions options = new RequestOptions();
        assertEquals(90, (int) options.get(QUALITY));
        options.set(QUALITY, 50);
        assertEquals(50, (int) options.get(QUALITY));

        RequestOptions other = new RequestOptions().set(FORMAT, "jpg").set(QUALITY, 70);
        int hashBefore = options.hashCode();
        options.putAll(other);
        assertEquals(70, (int) options.get(QUALITY));
        assertEquals("jpg", options.get(FORMAT));
        assertEquals(other, options);
        assertEquals(other.hashCode(), options.hashCode());
        // The hash must change once QUALITY goes from 50 to 70 and FORMAT is added.
        assertNotEquals(hashBefore, options.hashCode());
        assertArrayEquals(diskKey(other), diskKey(options));

        options.remove(FORMAT);
        assertEquals("png", options.get(FORMAT));
        assertNotEquals(other, options);
    }
}
