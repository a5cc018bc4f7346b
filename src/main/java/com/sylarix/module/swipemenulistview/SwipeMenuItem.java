/*
 * Plain holder of one button's look. SwipeMenuLayout reads it when it builds the button's
 * TextView, and nothing is validated, so values are used as set.
 */
package com.sylarix.module.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** One button of a {@link SwipeMenu}: background, width in px, title and its size (sp) / colour. */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * Used directly as the button's layout width and summed into the menu width. It stays 0 until
     * set, which gives the button no width and adds nothing to how far the row can open.
     */
    private int width;
    private String title;
    /**
     * Applied with COMPLEX_UNIT_SP, so the default of 15 means 15 scaled pixels.
     */
    private int titleSize = 15;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
