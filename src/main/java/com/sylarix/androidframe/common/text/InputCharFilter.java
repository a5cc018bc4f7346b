package com.sylarix.androidframe.common.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji and other characters outside the Basic Multilingual Plane
 * (surrogate pairs) and symbol characters such as dingbats, keeping all other input.
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Both halves of a surrogate pair are dropped, so no lone half is ever left behind.
            boolean drop = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
            // The first dropped character starts a copy of everything kept before it. Until then
            // nothing is allocated.
            if (drop && kept == null) {
                kept = new StringBuilder(end - start);
                kept.append(source, start, i);
            } else if (!drop && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source unchanged
        return kept;
    }
}
