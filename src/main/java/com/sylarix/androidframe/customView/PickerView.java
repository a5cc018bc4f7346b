package com.sylarix.androidframe.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Vertical wheel of text items. The selected item is drawn large and dark in the middle, the
 * others smaller and fainter the further they are from it. Dragging moves the wheel; on release
 * it settles on the nearest item and, if that changed the selection, reports its text to the
 * listener. The list passed to setData is used as it is (not copied), and indices refer to it.
 */
public class PickerView extends View {

    /** Told the text of the item the user settled on. */
    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int OTHER_COLOR = Color.parseColor("#999999");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final float itemHeight;

    private List<String> dataList;
    private int currentSelected;
    private float moveOffset;
    private float lastDownY;
    private onSelectListener selectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = sp(20);
        minTextSize = sp(14);
        itemHeight = sp(40);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Shows the items; the selected index is kept (moved onto the last item if beyond it). */
    public void setData(List<String> data) {
        this.dataList = data;
        if (currentSelected >= data.size()) {
            currentSelected = Math.max(0, data.size() - 1);
        }
        moveOffset = 0;
        invalidate();
    }

    /** Selects the item at the index and tells the listener, as a move of the wheel does. */
    public void setSelected(int index) {
        // The index is stored as given. The listener is told only when the index lies within the
        // list.
        this.currentSelected = index;
        moveOffset = 0;
        invalidate();
        if (selectListener != null && dataList != null && index >= 0 && index < dataList.size()) {
            selectListener.onSelect(dataList.get(index));
        }
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < dataList.size(); i++) {
            // Signed distance from the view centre, in px. For example, item 5 with selection 3,
            // 120 px items and moveOffset -30 sits 210 px below the centre.
            float distance = (i - currentSelected) * itemHeight + moveOffset;
            // One item beyond each edge is still drawn, so partly visible items show while
            // dragging.
            if (Math.abs(distance) > centerY + itemHeight) {
                continue;
            }
            // 1 at the centre, falling to 0 at half the view height away
            float scale = Math.max(0f, 1f - Math.abs(distance) / Math.max(centerY, 1f));
            // For example, with centerY 300 and distance 150 the scale is 0.5, giving 17sp text
            // and alpha 167.
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            // While the wheel is dragged, every item is drawn in the faint colour.
            paint.setColor(i == currentSelected && moveOffset == 0 ? SELECTED_COLOR : OTHER_COLOR);
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // (ascent + descent) / 2 is minus half the glyph height, so the text is centred
            // vertically on its slot.
            float baseline = centerY + distance - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList == null || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                // Stops scrolling parents from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastDownY is updated on every move, so each event adds only the delta since the
                // previous one.
                moveOffset += event.getY() - lastDownY;
                lastDownY = event.getY();
                // keep the wheel between its first and last item
                float maxOffset = currentSelected * itemHeight;
                float minOffset = -(dataList.size() - 1 - currentSelected) * itemHeight;
                moveOffset = Math.max(minOffset, Math.min(maxOffset, moveOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A cancel settles the wheel just like a release, so it never stays half-moved.
            case MotionEvent.ACTION_CANCEL:
                // This rounds to the nearest item. For example, an offset of 50 with 40 px items
                // gives 1 step, so the selection moves one item earlier.
                int steps = Math.round(moveOffset / itemHeight);
                int oldSelected = currentSelected;
                currentSelected = Math.max(0, Math.min(dataList.size() - 1, currentSelected - steps));
                moveOffset = 0;
                invalidate();
                if (currentSelected != oldSelected && selectListener != null) {
                    selectListener.onSelect(dataList.get(currentSelected));
                }
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events coming to this view.
        return true;
    }
}
