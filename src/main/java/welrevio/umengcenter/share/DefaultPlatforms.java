package welrevio.umengcenter.share;

/**
 * The platform lists offered by the share screens. Each call returns a new array.
 */
public class DefaultPlatforms {

    /**
     * Static lists only.
     */
    private DefaultPlatforms() {
    }

    /**
     * The basic list, in the order of the grids that index it directly (e.g. the publish-success
     * page): WeChat, Moments, QQ, QZone, Weibo, SMS, copy link.
     */
    public static Platform[] getPlatforms() {
        // The order is fixed because grids index this array directly; reorder or insert only
        // together with those grids.
        return new Platform[]{Platform.WEIXIN, Platform.WEIXIN_CIRCLE, Platform.QQ, Platform.QZONE,
                Platform.SINA, Platform.SMS, Platform.COPY_URL};
    }

    /** Pages and shops: the basic list plus the link's QR code. */
    public static Platform[] getDefaultPlatforms() {
        // Same as getPlatforms with QRCODE before SMS, which moves SMS and COPY_URL one place on.
        return new Platform[]{Platform.WEIXIN, Platform.WEIXIN_CIRCLE, Platform.QQ, Platform.QZONE,
                Platform.SINA, Platform.QRCODE, Platform.SMS, Platform.COPY_URL};
    }

    /** Goods: the multi-image WeChat share first, then the link shares and the QR code. */
    public static Platform[] getGoodsPlatforms() {
        // No SMS here. WECHAT_MULTI takes its pictures from the ShareImages in the content's
        // extras.
        return new Platform[]{Platform.WECHAT_MULTI, Platform.WEIXIN, Platform.WEIXIN_CIRCLE,
                Platform.QQ, Platform.QZONE, Platform.SINA, Platform.QRCODE, Platform.COPY_URL};
    }

    /** Inviting customers to download the app. */
    public static Platform[] getAppSharePlatforms() {
        return getPlatforms();
    }

    /** A lone image with no link: only the platforms that take a picture. */
    public static Platform[] getImageSharePlatforms() {
        // Sina, QR code, SMS and copy link are left out.
        return new Platform[]{Platform.WEIXIN, Platform.WEIXIN_CIRCLE, Platform.QQ, Platform.QZONE};
    }

    /** One product of the guider's shop. */
    public static Platform[] productPlatforms() {
        return getGoodsPlatforms();
    }

    /** The guider's shop. */
    public static Platform[] shopPlatforms() {
        return getDefaultPlatforms();
    }
}
