/*
 * Builds a dialog whose whole content is created in code: a rounded, translucent dark box holding
 * a spinner above a fixed white caption, shown on a transparent window. Outside taps are ignored
 * through setCanceledOnTouchOutside(false), while Dialog's default cancelable state leaves the
 * back key working.
 */
package com.sylarix.androidframe.customView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarix.androidframe.common.display.DisplayUtil;

/**
 * Small "loading" box (spinner and text) shown over the screen while a request runs. It does
 * not close on an outside tap; the back key closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The title-less window has to be requested before setContentView below, because Window
        // rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        int padding = DisplayUtil.dip2px(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        box.setBackgroundDrawable(background);

        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, DisplayUtil.dip2px(context, 10), 0, 0);
        box.addView(text);

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            // Replacing the window's default background hides the dialog frame, so only the
            // rounded box is seen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
