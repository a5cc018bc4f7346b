package com.sylarix.androidframe.common.array;

public class ArrayUtils {

    /** True for a null or zero-length array. */
    public static boolean isEmpty(String[] array) {
        // A non-null array whose entries are all null or empty still counts as non-empty.
        return array == null || array.length == 0;
    }
}
