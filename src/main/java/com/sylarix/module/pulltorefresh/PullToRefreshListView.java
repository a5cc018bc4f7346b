/*
 * Gives the pull-to-refresh base a bare ListView and reports through hasListHeader that the list
 * carries a header row.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Pull-to-refresh around a {@link ListView}; the list's row 0 is the refreshing header. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        // It is built from the context alone, so XML attributes given to this wrapper never reach
        // the list.
        return new ListView(context);
    }

    /**
     * The pinned-header and drag-sort variants also answer true. The grid and swipe variants keep
     * the base answer.
     */
    @Override
    protected boolean hasListHeader() {
        return true;
    }
}
