package com.sylarix.androidframe.common.util;

import java.util.regex.Pattern;

/**
 * Phone number and nickname checks.
 */
public class PhoneUtils {

    /**
     * Only the leading 1 and the total of 11 digits are checked.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    /**
     * The country code may be written 86 or +86. Other prefixes fail.
     */
    private static final Pattern PHONE = Pattern.compile("(\\+?86)?1\\d{10}");
    /**
     * The + makes empty text fail, unlike TextCheckUtils.isValidName.
     */
    private static final Pattern CHINESE_OR_ALNUM = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9]+");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** Same as isMobileNumber. */
    public static boolean isMobile(String text) {
        return isMobileNumber(text);
    }

    /**
     * A mobile number as stored in contacts: spaces and dashes are ignored and a leading 86 or
     * +86 is allowed, e.g. "+86 138-1234-5678".
     */
    public static boolean isPhoneNumber(String text) {
        if (text == null) {
            return false;
        }
        // Only spaces and dashes are stripped. Brackets or dots still make the match fail.
        String digits = text.replace(" ", "").replace("-", "");
        return PHONE.matcher(digits).matches();
    }

    /** Non-empty and made only of Chinese characters, letters and digits. */
    public static boolean isChineseOrAlphanumeric(String text) {
        return text != null && CHINESE_OR_ALNUM.matcher(text).matches();
    }
}
