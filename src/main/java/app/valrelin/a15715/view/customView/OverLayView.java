/*
 * View that closes an attached PopupWindow when touched: the popup is handed in through
 * setPopupWindow, and a touch dismisses it and hides this view.
 */
package app.valrelin.a15715.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class OverLayView extends View {
    private PopupWindow popupWindow;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public OverLayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OverLayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverLayView(Context context) {
        super(context);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupWindow!=null) {
            popupWindow.dismiss();
            this.setVisibility(GONE);
        }
        // Touches are always consumed, even with no popup attached, so they never reach views
        // beneath.
        return true;
    }


}
