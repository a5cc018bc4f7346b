/*
 * Keeps a horizontal row of tabs in step with a ViewPager. Nothing is shown until setViewPager
 * fills a LinearLayout with one tab per adapter page and registers a page listener. That listener
 * records the left page and its fractional offset, which onDraw uses to place the indicator, and
 * the selected page, which updateTabStyles uses for the text colour. It also calls scrollToChild
 * so that the active tab stays in view. The style setters update fields and then redraw or restyle
 * the existing tabs.
 */
package com.sylarix.androidframe.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.androidframe.common.display.DisplayUtil;

/**
 * Row of tabs for a ViewPager, one per page, with an indicator line under the current tab that
 * follows the pager while it scrolls. Tapping a tab shows its page. Tabs are the adapter's page
 * titles, or the views from a TabProvider adapter. By default the tabs share the full width
 * (shouldExpand); otherwise they keep their own width and the row scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapter that supplies its own tab views instead of page titles. */
    public interface TabProvider {
        View getPageTab(int position);
    }

    /**
     * Holds the tab views in page order, so child index equals page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    /**
     * Page count from the adapter at the last setViewPager. It stays 0 before that call, which
     * makes onDraw and scrollToChild do nothing.
     */
    private int tabCount;
    /**
     * Left page of the current scroll and the fraction (0 to 1) towards the next page. These drive
     * the indicator position, while selectedPosition drives only the text colours.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor = Color.parseColor("#666666");
    private int indicatorHeight;
    private int textSize;
    private int textColor = Color.parseColor("#666666");
    private int currentTabTextColor = Color.parseColor("#666666");
    private boolean shouldExpand = true;
    /**
     * Fixed in the constructor from dp values, so they follow the screen density.
     */
    private final int tabPadding;
    private final int scrollOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // Slides the row by the same fraction of the current tab's width. For example, an
                // offset of 0.5 on a 200px tab adds 100px.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the row snaps to the settled tab with no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the viewport, so weighted tabs in expand mode can fill the
        // full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorHeight = DisplayUtil.dip2px(getContext(), 2);
        tabPadding = DisplayUtil.dip2px(getContext(), 12);
        scrollOffset = DisplayUtil.dip2px(getContext(), 52);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
    }

    /** Builds one tab per page of the pager's adapter and starts following the pager. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // Removing first keeps a second setViewPager on the same pager from registering the
        // listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);

        tabsContainer.removeAllViews();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            // Adapter tab views are used as given. updateTabStyles later styles only those that
            // are TextViews.
            if (adapter instanceof TabProvider) {
                tab = ((TabProvider) adapter).getPageTab(i);
            } else {
                TextView textTab = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                textTab.setText(title == null ? "" : title);
                textTab.setGravity(Gravity.CENTER);
                textTab.setSingleLine();
                tab = textTab;
            }
            addTab(i, tab);
        }
        // Starts with no partial offset, so the indicator sits exactly under the pager's current
        // tab.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager field at click time, so it uses whichever pager was last set.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With expand, a width of 0 and weight 1 give every tab an equal share. Otherwise tabs
        // wrap their content and the row may scroll.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) {
                TextView textTab = (TextView) tab;
                textTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textTab.setTextColor(i == selectedPosition ? currentTabTextColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Guards against calls arriving before tabs exist or with a position past the last tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Keeps the target tab scrollOffset pixels in from the left edge. The first tab at rest
        // scrolls fully to 0 instead.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor preview and whenever the recorded position has no
        // tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // between two pages the line moves and stretches towards the next tab
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs' edges. With offset 0.25, a current tab spanning 0 to
            // 100 and a next tab spanning 100 to 250, the line runs from 25 to 137.5.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        // Draws the line along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    /** Height of the indicator line in pixels. */
    public void setIndicatorHeight(int heightPx) {
        this.indicatorHeight = heightPx;
        invalidate();
    }

    /** Tab text size in pixels. */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        // Restyles the existing tabs at once. Tabs that are not TextViews keep their own size.
        updateTabStyles();
    }

    /** Text colour of the tabs other than the current one. */
    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    /** Text colour of the current tab. */
    public void setCurrentTabTextColor(int color) {
        this.currentTabTextColor = color;
        updateTabStyles();
    }

    /** Whether tabs share the full width; takes effect at the next setViewPager. */
    public void setShouldExpand(boolean shouldExpand) {
        // Tabs already added keep their current layout params.
        this.shouldExpand = shouldExpand;
    }
}
