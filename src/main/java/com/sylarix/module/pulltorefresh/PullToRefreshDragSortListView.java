package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Pull-to-refresh around a {@link DragSortListView}: a long press on a row starts dragging it
 * once the screen enables dragging (it starts disabled); the list's row 0 is the refreshing header.
 */
public class PullToRefreshDragSortListView extends PullToRefreshAdapterViewBase<DragSortListView> {

    public PullToRefreshDragSortListView(Context context) {
        super(context);
    }

    public PullToRefreshDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DragSortListView createRefreshableView(Context context) {
        DragSortListView listView = new DragSortListView(context, null);
        DragSortController controller = new DragSortController(listView);
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        controller.setSortEnabled(true);
        controller.setRemoveEnabled(false);
        listView.setFloatViewManager(controller);
        // The controller is both the float-view maker and the touch listener; without the touch
        // listener no long press reaches it and no drag starts.
        listView.setOnTouchListener(controller);
        // Dragging starts off, so the screen must call setDragEnabled(true) before rows can move.
        listView.setDragEnabled(false);
        return listView;
    }

    @Override
    protected boolean hasListHeader() {
        return true;
    }
}
