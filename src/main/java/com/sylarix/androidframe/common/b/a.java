package com.sylarix.androidframe.common.b;

import android.content.Context;

import com.sylarix.androidframe.common.display.DisplayUtil;

/**
 * Unit conversion: a() turns dp into px, g() turns sp into px (both rounded).
 */
public class a {

    /**
     * Rounds the same way as DisplayUtil.dip2px.
     */
    public static int a(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    public static int g(Context context, float sp) {
        // scaledDensity includes the user's font scale. Adding 0.5 before the cast rounds positive
        // values to the nearest pixel.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
