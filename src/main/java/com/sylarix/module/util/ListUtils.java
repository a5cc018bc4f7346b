package com.sylarix.module.util;

import java.util.Collection;

/**
 * Static helpers for collections that may be null.
 */
public class ListUtils {

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
