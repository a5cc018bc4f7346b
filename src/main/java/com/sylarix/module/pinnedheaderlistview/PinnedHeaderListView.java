package com.sylarix.module.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list over a {@link SectionedBaseAdapter} whose current section header stays pinned at the top
 * while the section's items scroll under it; the next header pushes it out.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter sectionedAdapter;
    private boolean inBaseAbsActivity;
    /**
     * -1 means not set, and leadingRows() then falls back to the header-row count (or 0). Any
     * value of 0 or more, 0 included, wins over that.
     */
    private int ignoreCount = -1;
    private View pinnedHeader;
    /**
     * The section whose view pinnedHeader holds. That view is reused only while the same section
     * stays pinned.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter turns the pinned header off. The cached header belongs to the old
        // adapter, so it is dropped.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    /**
     * The list sits in a paged list screen, so its leading rows are header rows (the
     * pull-to-refresh row and the screen's own headers) that get no pinned header.
     */
    public void setInBaseAbsActivity(boolean inBaseAbsActivity) {
        this.inBaseAbsActivity = inBaseAbsActivity;
    }

    /** Number of leading rows (before the first section) that get no pinned header. */
    public void setIgnoreCount(int ignoreCount) {
        this.ignoreCount = ignoreCount;
    }

    private int leadingRows() {
        if (ignoreCount >= 0) {
            return ignoreCount;
        }
        return inBaseAbsActivity ? getHeaderViewsCount() : 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows, so it covers them.
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || getChildCount() == 0) {
            return;
        }
        // ListView positions count header rows. For example, 2 leading rows and first visible
        // position 5 give adapter position 3.
        int position = getFirstVisiblePosition() - leadingRows();
        if (position < 0 || position >= sectionedAdapter.getCount()) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(position);
        // A new section gets null as convertView, so the adapter builds its header afresh.
        View header = sectionedAdapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
        pinnedHeader = header;
        pinnedSection = section;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it reaches the top.
        int offset = 0;
        // Child 1 is the row after the first visible one. When it is the next section's header,
        // its top limits the pinned one: height 40 and nextTop 25 give offset -15.
        if (getChildCount() > 1 && position + 1 < sectionedAdapter.getCount()
                && sectionedAdapter.isSectionHeader(position + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < header.getMeasuredHeight()) {
                offset = nextTop - header.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        header.draw(canvas);
        canvas.restore();
    }
}
