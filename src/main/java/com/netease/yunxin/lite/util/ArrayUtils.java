package com.netease.yunxin.lite.util;

/**
 * Array conversions.
 */
public class ArrayUtils {
    /**
     * Unboxes the array; null stays null.
     */
    public static int[] toPrimitive(Integer[] array) {
        if (array == null) {
            return null;
        }
        final int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }
}
