package app.valrelin.a15715.helper;

import android.app.Activity;

import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;

/**
 * Reads and writes the logged-in guider's code (kept on AppConfig.guider and in its database row).
 */
public class GuiderCodeHelper {

    /**
     * The current guider's code, or "" when no guider is loaded.
     */
    public static String getGuiderCode(Activity activity) {
        // An empty in-memory guider gets one load from storage. If it is still missing after that,
        // the code falls through to "".
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(activity);
        }
        // A missing guider and a null code both come back as "". Callers never see null.
        if (AppConfig.guider == null || AppConfig.guider.getGuiderCode() == null) {
            return "";
        }
        return AppConfig.guider.getGuiderCode();
    }

    /**
     * With no guider loaded, the new code is dropped and nothing is written.
     */
    public static void setGuiderCode(Activity activity, String guiderCode) {
        if (AppConfig.guider == null) {
            return;
        }
        // The code is set on the in-memory guider first, because the database write below saves
        // the whole guider object.
        AppConfig.guider.setGuiderCode(guiderCode);
        LocalDbCache.getInstance(activity).updateCustomerInfo(AppConfig.guider);
    }
}
