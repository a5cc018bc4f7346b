// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the data analysis jobs.
package shopsupport;

class AnalysisHandlers {
    private final ShopSupportServer s;

    AnalysisHandlers(ShopSupportServer s) {
        this.s = s;
    }
}
