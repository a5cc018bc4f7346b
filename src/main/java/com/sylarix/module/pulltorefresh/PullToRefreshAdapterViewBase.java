package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a list or grid. List variants that want it get one extra header row
 * (position 0 of the list) which shows the refreshing spinner while a refresh runs, so callers'
 * click positions are one higher than the adapter's.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * True while the end is in view, so the listener fires once per arrival at the end, not on
     * every scroll.
     */
    private boolean lastItemVisible;
    private FrameLayout listHeaderFrame;
    private LoadingLayout listHeaderLayout;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This takes the list's only scroll listener. Setting another one on the list stops the
        // last-item calls.
        getRefreshableView().setOnScrollListener(this);
        // hasListHeader() runs inside this constructor, before any subclass field is set, so an
        // override must not depend on those fields.
        if (hasListHeader() && getRefreshableView() instanceof ListView) {
            listHeaderFrame = new FrameLayout(context);
            listHeaderLayout = new LoadingLayout(context, true);
            // Hidden until a refresh from the start begins.
            listHeaderLayout.setVisibility(View.GONE);
            listHeaderFrame.addView(listHeaderLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ListView) getRefreshableView()).addHeaderView(listHeaderFrame, null, false);
        }
    }

    /** Whether the list gets the extra refreshing header row. */
    protected boolean hasListHeader() {
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /** Adds a view below the items: a list footer for lists, a row under the grid otherwise. */
    public void addFooterView(View view) {
        if (getRefreshableView() instanceof ListView) {
            ((ListView) getRefreshableView()).addFooterView(view, null, false);
        } else {
            // For a grid the view goes right after the wrapper, so it sits above the loading
            // footer.
            addView(view, indexOfChild(getRefreshableViewWrapper()) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Lays a view over the list area; {@link #updateEmptyView()} shows it when the list is empty. */
    public void setEmptyView(View view) {
        // A replaced empty view is taken off the wrapper first.
        if (emptyView != null) {
            getRefreshableViewWrapper().removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            // Starts hidden; updateEmptyView() decides.
            view.setVisibility(View.GONE);
            getRefreshableViewWrapper().addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the empty view when the adapter has no items and the list has no header rows of its
     * own caller (those stay visible and the screen shows its own empty state).
     */
    public void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        ListAdapter adapter = getRefreshableView().getAdapter();
        boolean empty = adapter == null || adapter.isEmpty();
        if (getRefreshableView() instanceof ListView) {
            // The refreshing header row belongs to this view and is not counted. Any other header
            // row keeps the empty view hidden.
            int ownHeaders = listHeaderFrame != null ? 1 : 0;
            if (((ListView) getRefreshableView()).getHeaderViewsCount() > ownHeaders) {
                empty = false;
            }
        }
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        // A refresh from the top moves the spinner into the list's own header row, so it scrolls
        // with the items.
        if (listHeaderLayout != null && isPullFromStart()) {
            if (refreshing) {
                // The outer header closes because the list's own row now shows the spinner.
                // setSelection(0) scrolls that row into view.
                setLayoutHeight(getHeaderLayout(), 0);
                listHeaderLayout.setVisibility(View.VISIBLE);
                listHeaderLayout.refreshing();
                getRefreshableView().setSelection(0);
            } else {
                listHeaderLayout.reset();
                listHeaderLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Visible once within one row of the end. For example, 20 rows, first 10 and 9 visible
        // gives 19 >= 19.
        boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        // Fires only on the change from not visible to visible.
        if (visible && !lastItemVisible && onLastItemVisibleListener != null) {
            lastItemVisible = true;
            onLastItemVisibleListener.onLastItemVisible();
        }
        lastItemVisible = visible;
    }
}
