// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the chat and message-sending jobs.
package shopsupport;

class SendHandlers {
    private final ShopSupportServer s;

    SendHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
