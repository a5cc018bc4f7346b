package com.sylarix.businessframe.Component.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a {@link WheelView} showing text. Without an item layout each row is a plain centred
 * TextView; with one, the layout is inflated and the text goes into the TextView whose id is
 * the item text resource (or into the row itself when that is a TextView).
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private final LayoutInflater inflater;
    private final int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * The row view for index, reusing cachedView when given.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indices give null rather than throwing. Callers must cope with a null row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = createView(parent);
        }
        TextView textView = null;
        // A set text id takes precedence even when the row is itself a TextView. A row lacking
        // that id keeps whatever text it had.
        if (itemTextResourceId != 0) {
            textView = (TextView) view.findViewById(itemTextResourceId);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as "", so a reused row never keeps the previous item's text.
            textView.setText(text != null ? text : "");
        }
        return view;
    }

    private View createView(ViewGroup parent) {
        if (itemResourceId != 0) {
            // attachToRoot is false because the list view adds the row itself.
            return inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        // Gives 10dp above and below and 5dp at the sides. At density 2 that is 20px and 10px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding / 2, padding, padding / 2, padding);
        return textView;
    }
}
