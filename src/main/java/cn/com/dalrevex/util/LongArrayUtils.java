/*
 * Returns a new array holding the same longs; null input returns null.
 */
package cn.com.dalrevex.util;

public final class LongArrayUtils {

    public static long[] copy (long[] longArr) {
        if (longArr == null) return null;

        long[] cp = new long[longArr.length];

        System.arraycopy(longArr, 0, cp, 0, longArr.length);

        return cp;
    }
}
