// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the performance, commission, bank card and withdrawal jobs.
package shopsupport;

class CommissionHandlers {
    private final ShopSupportServer s;

    CommissionHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
