/*
 * Holds the default share panel's fixed look: four columns, a white background, dark grey text and
 * a light grey divider.
 */
package welrevio.umengcenter.share.view;

import android.graphics.Color;

/**
 * Look of the default share panel.
 */
public class DefaultShareUiStyle {

    /**
     * The values are fixed at declaration, so every instance gives the same look. The column count
     * must stay above zero because DefaultShareUi divides by it.
     */
    private final int columnCount = 4;
    private final int backgroundColor = Color.WHITE;
    private final int textColor = Color.parseColor("#333333");
    private final int lineColor = Color.parseColor("#eeeeee");

    public int getColumnCount() {
        return columnCount;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLineColor() {
        return lineColor;
    }
}
