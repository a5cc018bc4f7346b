package com.sylarix.androidframe.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * ViewPager for a banner placed inside a vertically scrolling parent: once a drag turns out
 * horizontal, the parent is told not to take the touch over, so swiping pages works there.
 */
public class BannerViewPager extends ViewPager {

    private float downX;
    private float downY;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims the gesture only once horizontal travel since the down exceeds vertical
                // travel. Vertical drags still reach the parent.
                if (parent != null && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    // The parent clears this flag at the next gesture's ACTION_DOWN, so each drag
                    // decides afresh.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // The event always goes on to ViewPager. Only the parent's interception is affected.
        return super.dispatchTouchEvent(ev);
    }
}
