// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim;

public class YWLoginParam {

    /** The stand-in's log-in checks no password, so nothing is kept. */
    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam();
    }
}
