/*
 * Wraps a RecyclerView directly in the base rather than in the adapter-view base the list variants
 * use, and changes its default pull mode.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Pull-to-refresh around a {@link RecyclerView}; both directions can be pulled. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        // No LayoutManager is set here, and RecyclerView lays out no items until one is.
        return new RecyclerView(context);
    }

    @Override
    protected Mode getDefaultMode() {
        return Mode.BOTH;
    }
}
