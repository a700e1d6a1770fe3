package app.collection;

/**
 * Array helpers for SparseArray: shared empty arrays, allocation-friendly sizes and a binary search
 * over the used part of a sorted key array.
 */
final class CollectionUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private CollectionUtils() {
    }

    /** Smallest count of ints at or above need whose array fills a power-of-two block less 12 bytes of header. */
    static int idealIntArraySize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    /** Index of value among the first size keys, or the bitwise complement of where it would go. */
    static int binarySearch(int[] keys, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
