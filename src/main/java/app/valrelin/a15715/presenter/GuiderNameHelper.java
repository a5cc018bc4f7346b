/*
 * Static helpers that pick the first non-empty string, either from three arguments or from the
 * current guider's name fields.
 */
package app.valrelin.a15715.presenter;

import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;

public class GuiderNameHelper {
    /**
     * Checks the arguments in order: for example (null, "", "b") gives "b", and three empty values
     * give "" rather than null.
     */
    public static String firstNonEmpty(String values1, String values2, String values3) {
        String result = values1;
        if (StringUtils2.isEmpty(result)) {
            if (!StringUtils2.isEmpty(values2)) {
                result = values2;
            } else if (!StringUtils2.isEmpty(values3)) {
                result = values3;
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Prefers the nickname, then the real name, and otherwise returns the mobile number as is,
     * without an emptiness check.
     */
    public static String getGuiderDisplayName() {
        return !StringUtils2.isEmpty(AppConfig.guider.getGuiderNick()) ? AppConfig.guider.getGuiderNick()
                : !StringUtils2.isEmpty(AppConfig.guider.getGuiderRealName()) ? AppConfig.guider.getGuiderRealName()
                : AppConfig.guider.getMobile();
    }
}
