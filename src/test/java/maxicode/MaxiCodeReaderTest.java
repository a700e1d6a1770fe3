/*
 * Checks the package's MaxiCodeReader on a symbol drawn in memory by symbol(). With the
 * PURE_BARCODE hint, the reader must return the encoded text and the MAXICODE format. It must
 * throw NotFoundException both without the hint and on a plain white image.
 */
package maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class MaxiCodeReaderTest {
    private static final Map<DecodeHintType, ?> PURE = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    /**
     * Each module is a 6 px square, drawn inside a 12 px white border.
     */
    private static final int MODULE = 6, BORDER = 12;

    /**
     * zxing has no MaxiCode writer, so the test lays one out: a mode 4 symbol whose text is in code
     * set A (A-Z are 1-26, space 32, pad 33), with Reed-Solomon check words over GF(64), placed
     * module by module by zxing's own codeword-bit table and drawn as offset hexagon rows.
     */
    private static BinaryBitmap symbol(String text) throws Exception {
        // 144 codewords: 10 primary data words, 10 primary check words, then two interleaved
        // secondary blocks of 62.
        int[] cw = new int[144];
        int[] data = new int[94];
        // Unused data positions keep the pad value. Position 0 holds the mode, so the text starts
        // at 1 and can hold at most 93 characters; 'H', for example, becomes 8.
        Arrays.fill(data, 33);
        data[0] = 4;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            data[1 + i] = c == ' ' ? 32 : c - 'A' + 1;
        }
        System.arraycopy(data, 0, cw, 0, 10);
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        // Holds the 10 primary data words plus room for 10 check words, which encode writes into
        // positions 10 to 19.
        int[] primary = Arrays.copyOf(data, 20);
        rs.encode(primary, 10);
        System.arraycopy(primary, 10, cw, 10, 10);
        for (int parity = 0; parity < 2; parity++) {
            int[] block = new int[62];
            // Data words 10 to 93 are split by index parity into two blocks of 42, each given 20
            // check words. For parity 1, k = 0 reads data[11] and its word lands at cw[21]; the
            // last index written is 20 + 2*61 + 1 = 143.
            for (int k = 0; k < 42; k++) block[k] = data[10 + 2 * k + parity];
            rs.encode(block, 20);
            for (int k = 0; k < 62; k++) cw[20 + 2 * k + parity] = block[k];
        }
        Field table = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        table.setAccessible(true);
        // zxing's private table maps each of the 33 by 30 grid cells to a bit index, so the
        // drawing follows the order that zxing's parser reads.
        int[][] bitnr = (int[][]) table.get(null);
        // Width is 30*6 + 3 + 24 = 207 px, where the 3 is the extra half module for shifted rows;
        // height is 33*6 + 24 = 222 px.
        int w = 30 * MODULE + MODULE / 2 + 2 * BORDER, h = 33 * MODULE + 2 * BORDER;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // Cells with a negative entry stay white. Bits are numbered from the high end of
                // each 6-bit word, so bit 7 is codeword 1 shifted right by 4.
                if (bit < 0 || (cw[bit / 6] >> (5 - bit % 6) & 1) == 0) continue;
                // Odd rows move right by half a module, 3 px, which gives the hexagon offset.
                int left = BORDER + x * MODULE + (y & 1) * MODULE / 2, top = BORDER + y * MODULE;
                for (int py = top; py < top + MODULE; py++) Arrays.fill(pixels, py * w + left, py * w + left + MODULE, 0xFF000000);
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void decodesAPureMaxiCodeSymbol() throws Exception {
        Result result = new MaxiCodeReader().decode(symbol("HELLO MAXICODE"), PURE);
        assertEquals("HELLO MAXICODE", result.getText());
        assertEquals(BarcodeFormat.MAXICODE, result.getBarcodeFormat());
    }

    @Test
    public void withoutThePureHintOrOnABlankImageItIsNotFound() throws Exception {
        // 3600 pixels fill the 60 by 60 image.
        int[] white = new int[3600];
        Arrays.fill(white, 0xFFFFFFFF);
        BinaryBitmap blank = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(60, 60, white)));
        // The null hint is tried on a real symbol and the PURE hint on the blank image. A returned
        // result raises AssertionError, which the catch does not swallow.
        for (Map<DecodeHintType, ?> hints : Arrays.asList(null, PURE)) {
            try {
                new MaxiCodeReader().decode(hints == null ? symbol("HELLO MAXICODE") : blank, hints);
                throw new AssertionError("decoded");
            } catch (NotFoundException expected) {
            }
        }
    }
}
