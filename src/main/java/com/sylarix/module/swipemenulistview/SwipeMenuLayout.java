package com.sylarix.module.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's view on top of its menu buttons. Swiping
 * moves the content to the left by {@link #setOffset(int)}, uncovering the menu at the right.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    private View contentView;
    private SwipeMenu menu;
    private int position;
    private int offset;

    SwipeMenuLayout(SwipeMenuListView listView) {
        super(listView.getContext());
        this.listView = listView;
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Invisible while closed: it gets no taps and cannot show through the content drawn on top
        // of it.
        menuView.setVisibility(View.INVISIBLE);
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    View getContentView() {
        return contentView;
    }

    /** Binds the row: its adapter position, the view from the adapter and the menu to show. */
    void bind(int position, View content, SwipeMenu menu) {
        this.position = position;
        // A recycled row usually gets its own content back; only a different view replaces it.
        if (content != contentView) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            // A view can have only one parent, so content still held elsewhere is detached before
            // it is added here.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.menu = menu;
        // The buttons are rebuilt on every bind, since the creator makes a new menu for each row.
        menuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            menuView.addView(createItemView(items.get(i), i));
        }
        // A rebound row always starts closed.
        setOffset(0);
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(item.getTitle());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        view.setTextColor(item.getTitleColor());
        if (item.getBackground() != null) {
            view.setBackgroundDrawable(item.getBackground());
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads position and menu at click time, so a recycled row reports its current
                // binding, not the one it had when the button was made.
                listView.onMenuItemClick(SwipeMenuLayout.this, position, menu, index);
            }
        });
        return view;
    }

    boolean hasMenu() {
        return menu != null && !menu.getMenuItems().isEmpty();
    }

    int getMenuWidth() {
        int width = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
        }
        return width;
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset > 0;
    }

    /** @param offset how far the content is moved to the left, 0..menu width */
    void setOffset(int offset) {
        // Clamped to 0..menu width. E.g. buttons of 120 and 80 px: a drag to 250 stops at 200, and
        // a swipe back past 0 stops at 0.
        this.offset = Math.max(0, Math.min(offset, getMenuWidth()));
        if (contentView != null) {
            contentView.setTranslationX(-this.offset);
        }
        menuView.setVisibility(this.offset > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** @return true when the point (in this view's coordinates) is on the uncovered menu */
    boolean isOnMenu(float x) {
        // The menu covers the rightmost offset pixels. E.g. row width 720, offset 200: x >= 520 is
        // on it.
        return offset > 0 && x >= getWidth() - offset;
    }
}
