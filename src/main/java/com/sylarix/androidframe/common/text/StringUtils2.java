package com.sylarix.androidframe.common.text;

import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * String checks and null-safe text helpers.
 */
public class StringUtils2 {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Same as isEmpty. */
    public static boolean b(String s) {
        return isEmpty(s);
    }

    /** True for null or text made only of whitespace. */
    public static boolean isBlank(String s) {
        // trim() removes only characters up to U+0020, so full-width spaces make the text not
        // blank.
        return s == null || s.trim().length() == 0;
    }

    /** null becomes "". */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** null becomes "". */
    public static String toSafeString(String s) {
        return nullToEmpty(s);
    }

    /** null becomes "". */
    public static String toDisplayText(String s) {
        return nullToEmpty(s);
    }

    /** Sets the text, showing null as "". */
    public static void setText(TextView textView, String text) {
        textView.setText(nullToEmpty(text));
    }

    /**
     * Shows label followed by value. With hideWhenEmpty and an empty value the view is hidden
     * instead; otherwise it is made visible.
     */
    public static void setLabeledText(TextView textView, String label, String value, boolean hideWhenEmpty) {
        // With hideWhenEmpty false, an empty value still shows the label alone.
        if (hideWhenEmpty && isEmpty(value)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(nullToEmpty(label) + nullToEmpty(value));
    }

    /** URL-encodes as UTF-8; null gives "". */
    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            return s;
        }
    }

    /**
     * Formats a distance in metres after the prefix: below 1000 as whole metres ("850m"),
     * otherwise as kilometres with at most one decimal ("1.5km").
     */
    public static String format(String prefix, double meters) {
        String distance;
        if (meters < 1000) {
            // Rounded to whole metres, so 999.6 shows as "1000m". The km branch starts only at
            // exactly 1000.
            distance = Math.round(meters) + "m";
        } else {
            // For example, 1500 gives "1.5km" and 2000 gives "2km". DecimalFormat rounds half-even
            // and uses the default locale's decimal separator.
            distance = new DecimalFormat("0.#").format(meters / 1000) + "km";
        }
        return nullToEmpty(prefix) + distance;
    }

    /**
     * Brings a server time to "yyyy-MM-dd HH:mm:ss": a 'T' date/time separator becomes a space
     * and fractions of a second or a zone suffix are cut off. null gives "".
     */
    public static String formatDateTime(String time) {
        if (time == null) {
            return "";
        }
        // Every 'T' is replaced, not only the date/time separator.
        String s = time.trim().replace('T', ' ');
        // 19 is the length of "yyyy-MM-dd HH:mm:ss". Shorter input is returned unchanged.
        if (s.length() > 19) {
            s = s.substring(0, 19);
        }
        return s;
    }
}
