// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the order and payment jobs.
package shopsupport;

class OrderHandlers {
    private final ShopSupportServer s;

    OrderHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
