package app.valrelin.a15715.util;

import com.sylarix.androidframe.common.util.PhoneUtils;

import java.util.regex.Pattern;

/**
 * Checks for mainland mobile numbers and resident ID card numbers.
 */
public class MobileUtils {

    /** 15 digits, or 17 digits followed by a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean isMobileNo(String mobile) {
        // Null is rejected and surrounding spaces are ignored before the check.
        return mobile != null && PhoneUtils.isMobileNumber(mobile.trim());
    }

    public static boolean isValidMobile(String mobile) {
        return isMobileNo(mobile);
    }

    public static boolean isIdCard(String idCard) {
        // Only the shape is checked, not the check digit; a lowercase x is accepted too.
        return idCard != null && ID_CARD.matcher(idCard.trim()).matches();
    }
}
