/*
 * Implements a snapping picker wheel on top of ListView. An inner row adapter wraps the supplied
 * text adapter and pads its items with blank rows above and below, so item i sits at list position
 * i plus half the visible count, and selecting position i at the top puts item i in the middle
 * row. The scroll listener recomputes the current item on every scroll and snaps the nearest row
 * into place when scrolling stops. Each change of the current item goes to the registered
 * listeners in order. The row height is measured from item 0 and fixes the view's height.
 */
package com.sylarix.businessframe.Component.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: a vertical list showing an odd number of rows whose middle row is the current
 * item. Scrolling snaps a row to the middle; listeners hear each change of the current item.
 * The rows come from an {@link AbstractWheelTextAdapter}; blank rows above the first and below
 * the last item let every item reach the middle.
 */
public class WheelView extends ListView {

    /**
     * Defaults used until setVisibleItems is called or a row is measured; the item height starts
     * at 40dp.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Length of the snap animation in milliseconds, passed to smoothScrollBy.
     */
    private static final int SNAP_DURATION = 150;

    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight;
    private int currentItem;
    private boolean drawShadows = true;
    /** Drawn behind the middle row. */
    private Drawable centerDrawable = new ColorDrawable(0x11000000);
    /**
     * Both shadows fade from nearly opaque white at the outer edge to transparent toward the
     * middle row.
     */
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * The only adapter ever given to the ListView; setViewAdapter swaps the text adapter behind
     * it.
     */
    private final RowAdapter rows = new RowAdapter();
    /**
     * The row count last announced to the ListView. It is compared before measure and layout to
     * catch text adapters whose data changed without notice.
     */
    private int knownRowCount;
    /**
     * A cached view of item 0, used to measure the row height and handed back to the text adapter
     * for reuse.
     */
    private View measureView;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        // No dividers, scrollbar, over-scroll glow or selector, so rows sit edge to edge and their
        // offsets are whole multiples of the row height.
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setAdapter(rows);
        knownRowCount = rows.getCount();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a drag or fling ends with the top row partly hidden, the middle row would
                // be off-centre, so it is snapped.
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateCurrentItem();
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // Resets the current item to 0 without notifying listeners and scrolls to the top.
        // measureView is dropped because the new adapter may build a different row.
        viewAdapter = adapter;
        currentItem = 0;
        measureView = null;
        dataChanged();
        setSelectionFromTop(0, 0);
    }

    /**
     * Number of rows shown; the middle one is the current item (an even number shows one more).
     */
    public void setVisibleItems(int count) {
        // Counts below 1 are raised to 1. The current item is selected again because the blank
        // padding changes with the count.
        visibleItems = Math.max(1, count);
        dataChanged();
        setSelectionFromTop(currentItem, 0);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index. Ignored while the adapter has no items.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Clamps into range; for example, index 12 with 10 items becomes 9. Listeners hear the
        // change before the list scrolls.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        setSelectionFromTop(index, 0);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter may read a list that was filled after it was set.
        if (rows.getCount() != knownRowCount) {
            // dataChanged records the new count as well as notifying the list, so this check stays
            // false until the data changes again.
            dataChanged();
        }
        // The height is exactly the odd row count times the row height: 5 visible items with 80px
        // rows give 5 * 80 = 400px, and 4 visible items also give half 2 and so 400px.
        itemHeight = measureItemHeight(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (half() * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        // Same check as in onMeasure, for layout passes that run without a new measure.
        if (rows.getCount() != knownRowCount) {
            dataChanged();
        }
        super.layoutChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The band spans middle ± itemHeight/2; with 400px and 80px rows that is 160 to 240. It is
        // drawn before the children so it sits behind the text, while the shadows are drawn after
        // and cover the outer rows.
        int middle = getHeight() / 2;
        if (centerDrawable != null && itemsCount() > 0) {
            centerDrawable.setBounds(0, middle - itemHeight / 2, getWidth(), middle + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
        if (drawShadows) {
            // The shadow is as tall as the space above the middle row, capped at one and a half
            // rows: with 400px and 80px rows, min(200 - 40, 120) = 120.
            int shadowHeight = Math.min(middle - itemHeight / 2, itemHeight * 3 / 2);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    /**
     * Blank rows at each end; 5 and 4 visible items both give 2.
     */
    private int half() {
        return visibleItems / 2;
    }

    private int itemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private void dataChanged() {
        knownRowCount = rows.getCount();
        rows.notifyDataSetChanged();
    }

    /**
     * Measures item 0 with at most the available width and unbounded height. If there are no
     * items, the adapter returns null, or the height is 0, the previous itemHeight is kept, so the
     * 40dp default survives an empty wheel.
     */
    private int measureItemHeight(int widthMeasureSpec) {
        if (itemsCount() > 0) {
            measureView = viewAdapter.getItem(0, measureView, this);
            if (measureView != null) {
                // Gives a row built without layout params the ones a list row would get.
                if (measureView.getLayoutParams() == null) {
                    measureView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                measureView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (measureView.getMeasuredHeight() > 0) {
                    return measureView.getMeasuredHeight();
                }
            }
        }
        return itemHeight;
    }

    /**
     * The item in the middle is the first visible row's index, or the next one once the first
     * row is more than half scrolled out.
     */
    private void updateCurrentItem() {
        int count = itemsCount();
        View first = getChildAt(0);
        if (count == 0 || first == null || itemHeight == 0) {
            return;
        }
        // The first visible position p is at the top, and item p sits half rows below it in the
        // middle. If the top row is more than half hidden, the next item is closer to the middle:
        // with 80px rows and a top of -50, 50 > 40, so the index becomes p + 1.
        int index = getFirstVisiblePosition();
        if (-first.getTop() > itemHeight / 2) {
            index++;
        }
        // Keeps the index in range after the increment.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
    }

    /**
     * Scrolls to the nearest row boundary, using the top row's own height. With 80px rows and 50px
     * hidden it scrolls forward 30; with 30px hidden it scrolls back 30.
     */
    private void snapToMiddle() {
        View first = getChildAt(0);
        if (first == null || first.getTop() == 0) {
            return;
        }
        int hidden = -first.getTop();
        if (hidden > first.getHeight() / 2) {
            smoothScrollBy(first.getHeight() - hidden, SNAP_DURATION);
        } else {
            smoothScrollBy(-hidden, SNAP_DURATION);
        }
    }

    /**
     * Listeners are called in the order they were added, for changes from both setCurrentItem and
     * scrolling.
     */
    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * half blank rows, the items, half blank rows.
     */
    private class RowAdapter extends BaseAdapter {

        private static final int TYPE_BLANK = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public int getCount() {
            int count = itemsCount();
            // An empty text adapter gives no rows at all, not even padding; 10 items with 5
            // visible give 10 + 4 = 14 rows.
            return count == 0 ? 0 : count + half() * 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep blank views and item views in separate recycling pools, so the
            // convertView passed to the text adapter is always one of its own rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - half();
            return index >= 0 && index < itemsCount() ? TYPE_ITEM : TYPE_BLANK;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so no row takes taps or selection.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_ITEM) {
                return viewAdapter.getItem(position - half(), convertView, parent);
            }
            View blank = convertView != null ? convertView : new View(parent.getContext());
            // Blank rows take the measured row height, so the padding lines up with the item rows.
            blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return blank;
        }
    }
}
