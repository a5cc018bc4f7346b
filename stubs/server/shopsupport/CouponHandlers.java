// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the coupon jobs.
package shopsupport;

class CouponHandlers {
    private final ShopSupportServer s;

    CouponHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
