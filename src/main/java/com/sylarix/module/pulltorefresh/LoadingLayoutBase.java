package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view shown above (header) or below (footer) a pull-to-refresh view while it is pulled or
 * refreshing. {@link PullToRefreshBase} sets its height to the pulled distance and tells it the
 * state through the callbacks below.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    /**
     * The container adds this view with height 0 and only gives it height while it is pulled or
     * refreshing.
     */
    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Height of the content, i.e. how far it must be pulled before a release refreshes. */
    public abstract int getContentSize();

    /** Pulled, but not far enough to refresh on release. */
    public abstract void pullToRefresh();

    /** Pulled far enough: a release now refreshes. */
    public abstract void releaseToRefresh();

    /** @param scaleOfLayout pulled distance / content size */
    public abstract void onPull(float scaleOfLayout);

    /** The refresh is running. */
    public abstract void refreshing();

    /** Back to the idle state. */
    public abstract void reset();

    /**
     * These setters store the text used at the next state change.
     */
    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
