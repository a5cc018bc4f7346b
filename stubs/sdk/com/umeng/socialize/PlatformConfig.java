// Stand-in for the Umeng social share SDK (not served by any registry): takes the platform keys; the
// stand-in's shares reach no platform, so none are kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
