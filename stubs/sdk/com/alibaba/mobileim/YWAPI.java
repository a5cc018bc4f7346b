// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK: one kit per account (app key + user id), kept for the life of the process.
 */
public class YWAPI {

    private static final Map<String, YWIMKit> KITS = new HashMap<String, YWIMKit>();
    private static boolean sLogOutput;

    public static void init(Application application, String appKey) {
        SysUtil.setApplication(application);
    }

    /**
     * Returns the account's kit, creating it on first use. Later calls for the same account return the
     * same kit, so its conversations and messages are kept.
     */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = appKey + ":" + userId;
        YWIMKit kit = KITS.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            KITS.put(key, kit);
        }
        return kit;
    }

    public static void enableSDKLogOutput(boolean enable) {
        sLogOutput = enable;
    }

    public static boolean isSDKLogOutputEnabled() {
        return sLogOutput;
    }

    /**
     * The stand-in installs no crash handler of its own.
     */
    public static void setEnableCrashHandler(boolean enable) {
    }
}
