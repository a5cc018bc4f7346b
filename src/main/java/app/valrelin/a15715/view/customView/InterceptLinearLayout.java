/*
 * Layout that takes every touch event for itself: returning true from onInterceptTouchEvent means
 * no child view ever receives a touch, and events go to this layout's own onTouchEvent.
 */
package app.valrelin.a15715.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {
    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /*
    这个方法会拦截点击事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
