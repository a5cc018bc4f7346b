// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

import com.alibaba.mobileim.YWAPI;

public class YWLog {

    /**
     * Logs only while the SDK log output is enabled (YWAPI.enableSDKLogOutput).
     */
    public static void i(String tag, String message) {
        if (YWAPI.isSDKLogOutputEnabled()) {
            Log.i(tag, message);
        }
    }
}
