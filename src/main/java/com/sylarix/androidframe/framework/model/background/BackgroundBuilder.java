package com.sylarix.androidframe.framework.model.background;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds a rectangle background (corner radius, fill, border) and sets it on a view. Colour
 * resources are resolved against the view's resources when applied. Sizes are in pixels; a
 * border is drawn only with a width above 0.
 */
public class BackgroundBuilder {

    private int cornerRadius;
    private int strokeWidth;
    private int strokeColorRes;
    private int solidColorRes;
    /**
     * Boxed so that null means "not set". When set, it takes precedence over solidColorRes.
     */
    private Integer solidColor;

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public void setStrokeColorRes(int colorRes) {
        this.strokeColorRes = colorRes;
    }

    public void setSolidColor(int color) {
        this.solidColor = color;
    }

    public void setSolidColorRes(int colorRes) {
        // A direct colour is cleared here so the resource takes effect. setSolidColor does not
        // clear the resource, but a direct colour wins anyway.
        this.solidColor = null;
        this.solidColorRes = colorRes;
    }

    /** Sets the built drawable as the view's background. */
    public void applyTo(View view) {
        Resources res = view.getResources();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        if (solidColor != null) {
            drawable.setColor(solidColor);
        } else if (solidColorRes != 0) {
            drawable.setColor(res.getColor(solidColorRes));
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }
        if (strokeWidth > 0) {
            // A border width with no colour resource draws a transparent border.
            int strokeColor = strokeColorRes != 0 ? res.getColor(strokeColorRes) : Color.TRANSPARENT;
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackgroundDrawable(drawable);
    }
}
