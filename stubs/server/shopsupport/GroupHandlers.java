// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the customer analysis, group and invitation jobs.
package shopsupport;

class GroupHandlers {
    private final ShopSupportServer s;

    GroupHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
