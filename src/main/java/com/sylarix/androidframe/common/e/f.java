package com.sylarix.androidframe.common.e;

/**
 * String checks.
 */
public class f {

    /** True for null or "". */
    public static boolean b(String s) {
        // Text made only of whitespace is not empty here.
        return s == null || s.length() == 0;
    }
}
