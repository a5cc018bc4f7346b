package app.valrelin.a15715.helper;

import android.app.Activity;

import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;

/**
 * Preference reads used by the screens.
 */
public class PreferenceHelper {

    /**
     * The IM login state recorded by IMSessionManager (ISLOGIN_IM): "1" logged in, "0" not.
     */
    public static String getImLoginState(Activity activity) {
        // Gives "0" when the flag has never been stored.
        return PreferenceUtil.getBoolean(activity, AppConstants.ISLOGIN_IM, false) ? "1" : "0";
    }
}
