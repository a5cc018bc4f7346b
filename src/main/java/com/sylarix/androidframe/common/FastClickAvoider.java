package com.sylarix.androidframe.common;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the previous accepted one.
 */
public class FastClickAvoider {

    private static final long MIN_INTERVAL_MS = 800;

    private long lastClickTime;

    /**
     * True when less than the minimum interval has passed since the last accepted click; the
     * click is then to be ignored. Otherwise the click is accepted and its time remembered.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A zero time means no click has been accepted yet. elapsedRealtime is unaffected by
        // changes to the wall clock. A rejected tap doesn't restart the interval, so taps at 0,
        // 500 and 900 ms accept the first and the third.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
