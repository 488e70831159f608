/*
 * One app-wide throttle: a click at 5000 ms passes, one at 5600 is refused, and one at 6000 passes
 * again.
 */
package com.zaltevan.common.utils;

import android.os.SystemClock;

public class ClickUtil {
    private static long lastClickTime;

    /**
     * False within 1 s of the last click that was let through.
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 1000) {
            return false;
        }
        // Only accepted clicks move the window.
        lastClickTime = now;
        return true;
    }
}
