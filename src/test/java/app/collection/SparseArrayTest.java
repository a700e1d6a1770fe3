/*
 * Tests that SparseArray keeps its int keys sorted through put, append, replacement and delete,
 * and that a missing key gives the fallback or null. It also tests that random puts and deletes,
 * growing from zero capacity, keep size, order and values right. A cleared clone leaves the source
 * untouched.
 */
package app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Random;

import org.junit.Test;

public class SparseArrayTest {
    @Test
    public void putGetDeleteAndIndexOfKeepKeysSorted() {
        SparseArray<String> array = new SparseArray<>();
        array.put(30, "c");
        array.put(10, "a");
        array.append(20, "b");
        array.put(10, "A");
        assertEquals("{10=A, 20=b, 30=c}", array.toString());
        assertEquals("fallback", array.get(15, "fallback"));

        array.delete(20);
        assertNull(array.get(20));
        // After 20 is deleted, the entries are 10 and 30, so "c" is at index 1.
        assertEquals(1, array.indexOfValue("c"));
        assertEquals(2, array.size());
        array.put(25, "d");
        array.delete(10);
        array.append(40, "e");
        assertEquals("{25=d, 30=c, 40=e}", array.toString());
        assertEquals(-1, array.indexOfValue("A"));
    }

    @Test
    public void growingFromEmptyKeepsEveryKeyInOrder() {
        SparseArray<Integer> array = new SparseArray<>(0);
        Random random = new Random(7);
        // distinct() can drop repeated keys, so keys.length may be under 200. The expected size is
        // therefore computed from keys.length.
        int[] keys = random.ints(200, -1000, 1000).distinct().toArray();
        for (int key : keys) {
            array.put(key, key * 2);
        }
        for (int i = 0; i < keys.length; i += 3) {
            array.delete(keys[i]);
        }
        for (int i = 0; i < keys.length; i += 6) {
            array.put(keys[i], keys[i] * 2);
        }
        SparseArray<Integer> copy = array.clone();
        copy.clear();
        // Deleting indices 0, 3, 6 and so on removes (n+2)/3 keys. Re-putting indices 0, 6, 12 and
        // so on, all of which were deleted, adds back (n+5)/6 keys. For example, n = 190 gives 190
        // - 64 + 32 = 158.
        int expected = keys.length - (keys.length + 2) / 3 + (keys.length + 5) / 6;
        assertEquals(expected, array.size());
        for (int i = 0; i < array.size(); i++) {
            if (i > 0) {
                assertEquals(true, array.keyAt(i - 1) < array.keyAt(i));
            }
            assertEquals(array.keyAt(i) * 2, (int) array.valueAt(i));
        }
        assertEquals(0, copy.size());
    }
}
