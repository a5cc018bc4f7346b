package com.sylarix.androidframe.common.appinfo;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reads information about the installed app.
 */
public class AppInfoUtil {

    /**
     * The versionName of this app's package, or "" when it cannot be read.
     */
    public String getVersionName(Activity activity) {
        try {
            String name = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            // versionName is null when the manifest declares none; that case gives "" just like a
            // failed lookup.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
