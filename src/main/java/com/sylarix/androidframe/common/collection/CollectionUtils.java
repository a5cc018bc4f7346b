package com.sylarix.androidframe.common.collection;

import java.util.List;

public class CollectionUtils {

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        // A list that holds only nulls counts as non-empty.
        return list == null || list.isEmpty();
    }
}
