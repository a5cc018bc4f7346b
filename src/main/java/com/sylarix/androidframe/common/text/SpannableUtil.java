package com.sylarix.androidframe.common.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builders for partly coloured, bold or resized text. Colours given as String are parsed with
 * Color.parseColor ("#f25d56"); an empty colour string leaves the text uncoloured. Ranges are
 * [start, end) character indices.
 */
public class SpannableUtil {

    /** Colour used by applyHighlightSpan. */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#ff5252");

    // ---- colour over a range

    public static SpannableStringBuilder getColorSpan(String text, String color, int start, int end) {
        // The text must not be null, and start and end must lie within it.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Null or empty colour skips parsing. Any other string Color.parseColor rejects throws
        // IllegalArgumentException.
        if (!StringUtils2.isEmpty(color)) {
            setSpan(builder, new ForegroundColorSpan(Color.parseColor(color)), start, end);
        }
        return builder;
    }

    public static SpannableStringBuilder getColorText(String text, String color, int start, int end) {
        // Same as getColorSpan.
        return getColorSpan(text, color, start, end);
    }

    /**
     * Takes a resolved colour int, so no empty check applies.
     */
    public static SpannableStringBuilder colorRange(SpannableStringBuilder builder, int color, int start, int end) {
        setSpan(builder, new ForegroundColorSpan(color), start, end);
        return builder;
    }

    // ---- colour from an index to the end

    public static SpannableStringBuilder colorFrom(String text, String color, int start) {
        // The span runs to the end of the text as it is now.
        return getColorSpan(text, color, start, text.length());
    }

    /**
     * Same as colorFrom.
     */
    public static SpannableStringBuilder colorText(String text, String color, int start) {
        return colorFrom(text, color, start);
    }

    public static SpannableStringBuilder getColoredText(String text, String color, int start) {
        return colorFrom(text, color, start);
    }

    /**
     * Colours up to the builder's current length, so text appended later stays uncoloured.
     */
    public static SpannableStringBuilder colorBuilderFrom(SpannableStringBuilder builder, String color, int start) {
        if (!StringUtils2.isEmpty(color)) {
            setSpan(builder, new ForegroundColorSpan(Color.parseColor(color)), start, builder.length());
        }
        return builder;
    }

    public static SpannableStringBuilder applyColor(SpannableStringBuilder builder, String color, int start) {
        return colorBuilderFrom(builder, color, start);
    }

    // ---- other styles over a range

    /** Highlight colour over the range. */
    public static SpannableStringBuilder applyHighlightSpan(SpannableStringBuilder builder, int start, int end) {
        setSpan(builder, new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end);
        return builder;
    }

    /** Bold over the range. */
    public static SpannableStringBuilder styleRange(SpannableStringBuilder builder, int start, int end) {
        setSpan(builder, new StyleSpan(Typeface.BOLD), start, end);
        return builder;
    }

    /** Bold over the range. */
    public static SpannableStringBuilder emphasizeRange(SpannableStringBuilder builder, int start, int end) {
        return styleRange(builder, start, end);
    }

    /** Text size in pixels over the range. */
    public static SpannableStringBuilder applySizeSpan(SpannableStringBuilder builder, int sizePx, int start, int end) {
        // AbsoluteSizeSpan(int) takes pixels, so convert dp or sp values before calling.
        setSpan(builder, new AbsoluteSizeSpan(sizePx), start, end);
        return builder;
    }

    private static void setSpan(SpannableStringBuilder builder, Object span, int start, int end) {
        // Exclusive at both ends, so text inserted at either edge later does not take the style.
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
