package com.sylarix.androidframe.common;

import android.os.SystemClock;

/**
 * Keeps a repeated network check from being sent again too soon: after one check is let
 * through, further checks are blocked for a fixed interval.
 */
public class NetworkChecker {

    private static final long BLOCK_INTERVAL_MS = 30 * 1000;

    private long lastPassTime;

    /**
     * True while the interval since the last check that was let through has not passed.
     * Otherwise the check is let through and its time remembered.
     */
    public boolean isBlocked() {
        long now = SystemClock.elapsedRealtime();
        // A blocked check doesn't restart the interval, so checks at 0, 20 and 31 seconds let
        // through only the first and the last. Zero means nothing has passed yet.
        if (lastPassTime != 0 && now - lastPassTime < BLOCK_INTERVAL_MS) {
            return true;
        }
        lastPassTime = now;
        return false;
    }
}
