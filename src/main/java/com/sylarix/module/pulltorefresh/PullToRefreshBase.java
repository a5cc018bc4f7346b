package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical layout that wraps a scrollable view (the "refreshable view") with a loading header
 * above it and a loading footer below it. Dragging down while the view is at its top (or up
 * while it is at its end, when the mode allows it) pulls the header (footer) open; releasing it
 * far enough starts a refresh and calls the listener. {@link #onRefreshComplete()} closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which directions may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull (either direction) was released far enough. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate calls for a pull from the start (down) and from the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called when the last item of the list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The layout opens at half the finger's travel: 120px of drag opens 60px.
     */
    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayoutBase footerLayout;

    private Mode mode;
    /**
     * RESET goes to PULL_TO_REFRESH, which goes to and from RELEASE_TO_REFRESH. A release from
     * RELEASE_TO_REFRESH goes to REFRESHING. onRefreshComplete() returns to RESET from any of
     * these.
     */
    private int state = STATE_RESET;
    /**
     * Set when a drag starts or by setRefreshing(). It picks the header or footer and the listener
     * method that is called.
     */
    private boolean pullFromStart = true;
    private boolean beingDragged;
    private float initialX;
    private float initialY;
    private float lastY;
    private final int touchSlop;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // getDefaultMode() and createRefreshableView() run inside this constructor, before any
        // subclass field is set.
        mode = getDefaultMode();

        headerLayout = new LoadingLayout(context, true);
        // The header and footer start at height 0. Only a pull or a refresh gives them height.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // The inner view gets no attributes, so it does not take over this view's id.
        refreshableView = createRefreshableView(context);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the wrapper all the height the header and footer leave.
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerLayout = new LoadingLayout(context, false);
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Creates the wrapped view. */
    protected abstract T createRefreshableView(Context context);

    protected Mode getDefaultMode() {
        return Mode.PULL_FROM_START;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /** The frame holding the refreshable view (empty views are laid over it). */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /** The header's labels, e.g. for {@link LoadingLayout#setLastUpdatedLabel(CharSequence)}. */
    public LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    /** Replaces the loading footer shown for a pull from the end. */
    public void setFooterLayout(LoadingLayoutBase layout) {
        int index = indexOfChild(footerLayout);
        removeView(footerLayout);
        footerLayout = layout;
        // Put back at the old index, so the footer stays below the wrapper and any grid rows added
        // after it.
        addView(footerLayout, index, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Only one kind of listener is kept; setting one clears the other.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Shows the header as refreshing and calls the listener, as a released pull would. */
    public void setRefreshing() {
        // A running refresh is not restarted. This always refreshes from the start side, whatever
        // the mode.
        if (!isRefreshing()) {
            pullFromStart = true;
            startRefreshing();
        }
    }

    /** Ends a refresh: the header / footer close again. */
    public void onRefreshComplete() {
        // Also the path for a release short of the threshold, so onRefreshingChanged(false) can
        // run without a refresh having started. Does nothing when already idle.
        if (state != STATE_RESET) {
            state = STATE_RESET;
            beingDragged = false;
            setLayoutHeight(headerLayout, 0);
            setLayoutHeight(footerLayout, 0);
            headerLayout.reset();
            footerLayout.reset();
            onRefreshingChanged(false);
        }
    }

    /** Hook for subclasses: the refreshing state started / ended. */
    protected void onRefreshingChanged(boolean refreshing) {
    }

    /** @return true when the refreshable view is at its top. */
    protected boolean isReadyForPullStart() {
        // A view that is not visible counts as at its top, so the pull still works over it.
        return refreshableView.getVisibility() != View.VISIBLE || !refreshableView.canScrollVertically(-1);
    }

    /** @return true when the refreshable view is at its end. */
    protected boolean isReadyForPullEnd() {
        return refreshableView.getVisibility() != View.VISIBLE || !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, no new pull starts and touches stay with the child.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a drag is recognized, the rest of the gesture is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = lastY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - initialY;
            float dx = event.getX() - initialX;
            // Only a mostly vertical move beyond the touch slop starts a pull. Horizontal moves
            // stay with the child.
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
                    pullFromStart = true;
                    beingDragged = true;
                } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
                    pullFromStart = false;
                    beingDragged = true;
                }
                if (beingDragged) {
                    // Distance is measured from where the drag was recognized, so the slop does
                    // not make the layout jump open.
                    initialY = lastY = event.getY();
                }
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // Nothing below took the touch (e.g. an empty list): start the pull here.
                    onInterceptTouchEvent(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Released past the threshold it refreshes; otherwise it closes.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        float distance = pullFromStart ? lastY - initialY : initialY - lastY;
        // Pulling back past the start point clamps to 0. A 150px drag gives a height of 75.
        int value = Math.round(Math.max(0f, distance) / FRICTION);
        LoadingLayoutBase layout = pullFromStart ? headerLayout : footerLayout;
        setLayoutHeight(layout, value);
        int threshold = threshold(layout);
        // The fraction of the threshold reached; above 1 once past it.
        layout.onPull(value / (float) threshold);
        // Strictly greater: exactly at the threshold it is still pull-to-refresh. The layout
        // callbacks run only when the state changes.
        if (value > threshold) {
            if (state != STATE_RELEASE_TO_REFRESH) {
                state = STATE_RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        } else if (state != STATE_PULL_TO_REFRESH) {
            state = STATE_PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        LoadingLayoutBase layout = pullFromStart ? headerLayout : footerLayout;
        // The refreshing layout stays open at exactly its threshold height.
        setLayoutHeight(layout, threshold(layout));
        layout.refreshing();
        // The subclass hook runs before the listener, so the list's own header is in place when
        // loading starts.
        onRefreshingChanged(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Header shown while refreshing from the start (subclasses may move it into the list). */
    protected LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected boolean isPullFromStart() {
        return pullFromStart;
    }

    private int threshold(LoadingLayoutBase layout) {
        int size = layout.getContentSize();
        // A layout reporting no content height gets 60dp, e.g. 180px at density 3.
        if (size <= 0) {
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    getResources().getDisplayMetrics());
        }
        return size;
    }

    protected static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left alone, and an unchanged height causes no new layout
        // pass.
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
