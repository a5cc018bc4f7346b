// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wxlib.util.SysUtil;

public class YWChannel {

    private static Context sContext;

    public static void prepare(Context context, String appKey) {
        sContext = context.getApplicationContext();
    }

    /**
     * The application's resources (from prepare, else from the application given to SysUtil).
     */
    public static Resources getResources() {
        Context context = sContext != null ? sContext : SysUtil.getApplication();
        return context.getResources();
    }
}
