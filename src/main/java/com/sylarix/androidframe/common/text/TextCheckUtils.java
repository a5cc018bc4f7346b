package com.sylarix.androidframe.common.text;

import java.util.regex.Pattern;

public class TextCheckUtils {

    // Chinese characters, Latin letters, the name separator dots and spaces
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z\\u00b7\\u2022 ]*");

    /**
     * True when the text holds only characters allowed in a person's name (Chinese characters,
     * letters, the "·" separator, spaces). Empty text is valid.
     */
    public static boolean isValidName(CharSequence text) {
        // The pattern uses *, so "" is valid and only null is rejected. Digits never match.
        return text != null && NAME.matcher(text).matches();
    }
}
