package com.sylarix.module.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Dialog with a custom content view and no title. The layout constructors set the content view
 * at once; {@link #init()} then runs {@link #initView()} and {@link #setListener()} (once; also on
 * the first {@link #show()} if nobody called it). Views set up with setOnClickListener(this)
 * report to {@link #onClick(View)}.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    private boolean initialized;

    /** The subclass sets its own content view. */
    public BaseDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, or the platform throws; subclasses set their content
        // after this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so the layout's own shape and corners show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public BaseDialog(Activity activity, int layoutId) {
        this(activity);
        setContentView(layoutId);
    }

    /** With a dialog theme (style resource). */
    public BaseDialog(Activity activity, int layoutId, int theme) {
        // This constructor keeps the theme's own window background.
        super(activity, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    public void init() {
        // Set first, so a show() called from initView() does not run init() again.
        initialized = true;
        initView();
        setListener();
    }

    /** Finds and fills the views; override and call super. */
    public void initView() {
    }

    /** Sets the listeners; override and call super. */
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void show() {
        if (!initialized) {
            // Runs init() only if nobody did. An explicit init() after this runs initView() and
            // setListener() a second time.
            init();
        }
        super.show();
    }
}
