/*
 * Builds the pull-to-refresh header or footer content: a centred horizontal row with a small
 * spinner and a column of two text lines. The state callbacks only swap the label text and show or
 * hide the spinner, so the same view serves the pull, release, refreshing and idle states. The
 * direction flag picks the default pull and release labels and the edge the content sticks to.
 * getContentSize measures that row so the pulling parent knows how far a pull must go.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarix.androidframe.common.display.DisplayUtil;

/**
 * Default loading layout: a small spinner, the state label and an optional "last updated" line.
 */
public class LoadingLayout extends LoadingLayoutBase {

    /**
     * The row holding spinner and texts; its natural height is the content size, while this
     * frame's own height is set from outside as the pulled distance.
     */
    private final LinearLayout inner;
    private final ProgressBar progressBar;
    private final TextView labelView;
    private final TextView subLabelView;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel = "正在加载...";

    /** @param fromStart true for the header (pull down), false for the footer (pull up) */
    public LoadingLayout(Context context, boolean fromStart) {
        super(context);
        pullLabel = fromStart ? "下拉刷新" : "上拉加载更多";
        releaseLabel = fromStart ? "松开刷新" : "松开加载更多";

        int padding = DisplayUtil.dip2px(getContext(), 10);
        inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        inner.addView(progressBar, new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        labelView = new TextView(context);
        labelView.setTextColor(Color.parseColor("#666666"));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(labelView);
        subLabelView = new TextView(context);
        subLabelView.setTextColor(Color.parseColor("#999999"));
        subLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subLabelView.setVisibility(View.GONE);
        texts.addView(subLabelView);
        inner.addView(texts);

        // Header content sits at the bottom and footer content at the top, so while the frame
        // grows from zero height the part nearest the list shows first.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                fromStart ? Gravity.BOTTOM : Gravity.TOP);
        addView(inner, params);
        // Puts the idle label in place and hides the spinner, so the label is set before the first
        // pull.
        reset();
    }


    /** Shows a second line under the label, e.g. the time of the last refresh. */
    public void setLastUpdatedLabel(CharSequence label) {
        subLabelView.setText(label);
        // Null or empty text hides the line, so it adds no height to the content size.
        subLabelView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getContentSize() {
        // Before the first layout the width is 0, so the screen width is used; the unspecified
        // height gives the natural height, e.g. 10dp padding on top and bottom plus the taller of
        // the 20dp spinner and the text column.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        inner.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return inner.getMeasuredHeight();
    }

    @Override
    public void pullToRefresh() {
        labelView.setText(pullLabel);
    }

    @Override
    public void releaseToRefresh() {
        labelView.setText(releaseLabel);
    }

    /**
     * The pulled distance has no effect on this layout; only state changes alter it.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        labelView.setText(refreshingLabel);
    }

    @Override
    public void reset() {
        progressBar.setVisibility(View.GONE);
        labelView.setText(pullLabel);
    }

    /**
     * These setters only store the text; it shows at the next matching state call, e.g. a new pull
     * label appears on the next pullToRefresh or reset.
     */
    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
