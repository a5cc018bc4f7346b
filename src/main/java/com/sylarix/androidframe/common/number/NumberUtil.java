package com.sylarix.androidframe.common.number;

/**
 * Lenient number parsing of server strings: surrounding spaces are ignored, and text that is
 * not a number gives the default (0 unless one is passed). Integer parsers also accept decimal
 * text and drop the fraction ("12.8" gives 12).
 */
public class NumberUtil {

    public static int toInt(String s) {
        return toInt(0, s);
    }

    public static int toInt(int defaultValue, String s) {
        if (s == null) {
            return defaultValue;
        }
        // Surrounding spaces are removed first. Blank text fails both parses and gives the
        // default.
        String t = s.trim();
        try {
            // Integer parsing is tried first, so whole numbers are exact. The double fallback also
            // accepts "12.8" and "1e3".
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                // The cast truncates toward zero and clamps. For example, "-12.8" gives -12,
                // "3e10" gives Integer.MAX_VALUE and "NaN" gives 0.
                return (int) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int parseInt(String s) {
        return toInt(0, s);
    }

    public static int parseIntOrDefault(int defaultValue, String s) {
        return toInt(defaultValue, s);
    }

    public static int toIntOrDefault(int defaultValue, String s) {
        return toInt(defaultValue, s);
    }

    public static long toLong(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                // Like toInt, values beyond the long range clamp to Long.MIN_VALUE or
                // Long.MAX_VALUE.
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static double toDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // "NaN" and "Infinity" parse, so this can return NaN or an infinite value.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        return toDouble(s);
    }

    public static double parseNumber(String s) {
        return toDouble(s);
    }

    /**
     * The trimmed text when it is a number, otherwise "0".
     */
    public static String getNumberString(String s) {
        if (s == null) {
            return "0";
        }
        String t = s.trim();
        try {
            // "NaN" and "Infinity" count as numbers and are returned unchanged, while blank text
            // gives "0".
            Double.parseDouble(t);
            return t;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** Same as getNumberString. */
    public static String parse(String s) {
        return getNumberString(s);
    }
}
