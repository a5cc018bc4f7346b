/*
 * Supplies the adapter-view base with a SwipeMenuListView, so each row can be swiped open while
 * the list still pulls to refresh.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarix.module.swipemenulistview.SwipeMenuListView;

/** Pull-to-refresh around a {@link SwipeMenuListView} (no extra header row). */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context) {
        // Unlike the plain, pinned-header and drag-sort list variants, this one does not override
        // hasListHeader.
        return new SwipeMenuListView(context);
    }
}
