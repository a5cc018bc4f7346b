/*
 * Handles one gesture at a time across onInterceptTouchEvent and onTouchEvent. A down records the
 * start point and the row under it. The first move past the touch slop picks horizontal or
 * vertical, and a horizontal gesture drags that row's offset, then snaps it open or shut on
 * release. At most one row is held as open; a down outside its menu closes it and swallows the
 * rest of that gesture. setAdapter wraps every adapter so each row is a SwipeMenuLayout with a
 * freshly created menu.
 */
package com.sylarix.module.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows can be swiped to the left to uncover menu buttons made by a
 * {@link SwipeMenuCreator}. A tap on a button calls the {@link OnMenuItemClickListener} with the
 * row's adapter position; a tap elsewhere closes the open row.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open, false to close it */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * TOUCH_NONE lasts until a move passes the slop. The state then becomes TOUCH_X or TOUCH_Y and
     * is reset only by the next down or the end of a swipe, so a scroll never turns into a swipe
     * mid-gesture.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    /**
     * The touched row's offset at the down, so dragging an open row continues from where it is
     * instead of jumping to 0.
     */
    private int startOffset;
    private SwipeMenuLayout touchView;
    /**
     * The row left open after a swipe. It is cleared when the row closes or when its layout is
     * recycled.
     */
    private SwipeMenuLayout openView;
    /**
     * Set when a down only closed the open row. onTouchEvent then consumes every event up to up or
     * cancel, so that tap reaches no row.
     */
    private boolean closingTouch;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through as null. Any other adapter is wrapped so rows come back as
        // SwipeMenuLayout, which the touch code relies on.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, int position, SwipeMenu menu, int index) {
        // With no listener set, the menu always closes after a button click.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
        if (!keepOpen) {
            layout.setOffset(0);
            if (openView == layout) {
                openView = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchState = TOUCH_NONE;
            closingTouch = false;
            // pointToPosition returns -1 when no row is hit. The negative index makes getChildAt
            // return null, so touchView is null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (openView != null) {
                // Subtracting the row's left edge turns the list's x into the row's own
                // coordinates, which isOnMenu expects.
                boolean onMenu = openView == touchView && openView.isOnMenu(downX - openView.getLeft());
                if (!onMenu) {
                    // A touch anywhere but on the open menu only closes it.
                    openView.setOffset(0);
                    openView = null;
                    closingTouch = true;
                    // Intercepting the down sends the rest of the gesture to onTouchEvent, where
                    // closingTouch swallows it.
                    return true;
                }
            }
            startOffset = touchView != null ? touchView.getOffset() : 0;
        } else if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE) {
            detectDirection(ev);
            if (touchState == TOUCH_X) {
                // Once the gesture is horizontal, the list takes it away from the child row.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closingTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closingTouch = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE) {
            detectDirection(ev);
        }
        if (touchState == TOUCH_X && touchView != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Dragging left grows the offset: starting at 0 with the finger down at x 300 and
                // now at 220 gives 80, which setOffset clamps to 0..menu width.
                touchView.setOffset(startOffset + (int) (downX - ev.getX()));
                return true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snaps at the halfway point. With a 200 px menu, an offset of 120 opens fully,
                // while 100 or less closes.
                boolean open = touchView.getOffset() > touchView.getMenuWidth() / 2;
                touchView.setOffset(open ? touchView.getMenuWidth() : 0);
                openView = open ? touchView : null;
                touchState = TOUCH_NONE;
                // A cancel copy ends ListView's own handling of the gesture, so the release does
                // not become a row click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void detectDirection(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Vertical wins once it passes the slop and exceeds horizontal. Horizontal also needs a
        // row with at least one item; otherwise the state stays NONE and later moves are checked
        // again.
        if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_Y;
        } else if (dx > touchSlop && touchView != null && touchView.hasMenu()) {
            touchState = TOUCH_X;
            // Keeps ancestors from intercepting the rest of the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Wraps each row of the given adapter in a {@link SwipeMenuLayout} with its menu. */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. bind swaps its content only when the wrapped adapter
            // returns a different view.
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(SwipeMenuListView.this);
            // bind resets the offset to 0 and the layout may now show another row, so it must stop
            // counting as open.
            if (layout == openView) {
                openView = null;
            }
            // The previous content view is offered to the wrapped adapter as its convertView.
            View content = adapter.getView(position, layout.getContentView(), parent);
            SwipeMenu menu = new SwipeMenu(getContext());
            // The view type is set before the creator runs, so the creator can build a different
            // menu for each row type.
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            layout.bind(position, content, menu);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
