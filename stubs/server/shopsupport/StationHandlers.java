// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the guider station jobs (posts, album, comments).
package shopsupport;

class StationHandlers {
    private final ShopSupportServer s;

    StationHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
