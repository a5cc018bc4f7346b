// Stand-in for the Umeng social share SDK (not served by any registry): global switches only.
package com.umeng.socialize;

public class Config {

    /** Share to Sina Weibo through Umeng's own Sina channel. */
    public static boolean isUmengSina;
}
