// Stand-in for the Umeng social share SDK (not served by any registry): the share platforms used here.
package com.umeng.socialize.bean;

/**
 * Fewer values than the SDK's enum.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
