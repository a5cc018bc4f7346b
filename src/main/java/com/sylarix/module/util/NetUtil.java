package com.sylarix.module.util;

import android.content.Context;

/** Network check (same as {@link ConnectionUtil#isNetworkAvailable}). */
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        // Delegates, so it always agrees with ConnectionUtil; it has no check of its own.
        return ConnectionUtil.isNetworkAvailable(context);
    }
}
