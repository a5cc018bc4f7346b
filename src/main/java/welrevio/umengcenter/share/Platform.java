package welrevio.umengcenter.share;

/**
 * Share targets. Each one has its engine registered in ShareCenter.
 */
public enum Platform {
    /** WeChat chat */
    WEIXIN,
    /** WeChat Moments */
    WEIXIN_CIRCLE,
    /**
     * Ordinals follow this declaration order; keep it if ordinals are stored or compared.
     */
    QQ,
    QZONE,
    /** Sina Weibo */
    SINA,
    /** Several images at once to WeChat */
    WECHAT_MULTI,
    /** QR code of the link, shown on screen */
    QRCODE,
    SMS,
    COPY_URL
}
