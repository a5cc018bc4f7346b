package com.sylarix.module.util;

import android.view.View;

/** Cached child lookup for list item views (same cache as {@link ViewFinder}). */
public class ViewHolder {

    /**
     * get and findView run the same lookup; either may be used.
     */
    public static <T extends View> T get(View view, int id) {
        return ViewFinder.findView(view, id);
    }

    public static <T extends View> T findView(View view, int id) {
        return ViewFinder.findView(view, id);
    }
}
