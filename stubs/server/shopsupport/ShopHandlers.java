// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the shop, goods, scanning and web-page jobs.
package shopsupport;

class ShopHandlers {
    private final ShopSupportServer s;

    ShopHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
