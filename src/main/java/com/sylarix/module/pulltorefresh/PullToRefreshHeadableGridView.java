/*
 * Gives the pull-to-refresh base a GridView of two columns as the view it refreshes. This class
 * only builds that view and leaves all other behaviour to the base.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Pull-to-refresh around a two-column {@link GridView}. */
public class PullToRefreshHeadableGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshHeadableGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeadableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        GridView gridView = new GridView(context);
        // The count is fixed at construction, but callers can still change it on the returned
        // view.
        gridView.setNumColumns(2);
        return gridView;
    }
}
