/*
 * Supplies the base with a PinnedHeaderListView and, like the plain list variant, declares a
 * header row through hasListHeader.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;

/** Pull-to-refresh around a {@link PinnedHeaderListView}; the list's row 0 is the refreshing header. */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

    public PullToRefreshPinnedHeaderListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context) {
        // Only the context is passed, so attributes set on this wrapper in XML do not reach the
        // list.
        return new PinnedHeaderListView(context);
    }

    @Override
    protected boolean hasListHeader() {
        return true;
    }
}
