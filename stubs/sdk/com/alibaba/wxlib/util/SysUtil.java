// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/**
 * Process and application helpers of the SDK.
 */
public class SysUtil {

    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Selects the server environment. The stand-in talks to no server, so the value is not kept.
     */
    public static void setShareChannelDomain(int domain) {
    }

    /**
     * The SDK's push service runs in its own process, named "&lt;package&gt;:TcmsService".
     */
    public static boolean isTCMSServiceProcess(Context context) {
        String name = Application.getProcessName();
        return name != null && name.endsWith(":TcmsService");
    }

    /**
     * Secondary processes are named "&lt;package&gt;:&lt;suffix&gt;"; an unknown name counts as the main process.
     */
    public static boolean isMainProcess() {
        String name = Application.getProcessName();
        return name == null || name.indexOf(':') < 0;
    }
}
