package com.selvenia.libs;

/**
 * Helper class to avoid spam/rapid clicks.
 */
public final class ClickThrottle {
    /**
     * This is static and shared by every caller, so one accepted click throttles all buttons for
     * the interval.
     */
    private static long lastClickTime = 0;
    private static long minIntervalMillis = 500; // threshold

    /**
     *  Manage and check is the click interval is below to {@link #minIntervalMillis} threshold.
     *  @return {@code True} is the click is a spam/rapid click and should be ignored.
     */
    public static boolean isRapidClick() {
        // Get current wall-clock time
        long t = System.currentTimeMillis();

        // Check passed time value for click actions
        long clickInterval = t - lastClickTime;
        // A click is rapid only if it comes strictly within 500 ms of the last accepted click. A
        // zero or negative interval is accepted and resets the time.
        boolean rapidClick = (0 < clickInterval) && (clickInterval < minIntervalMillis);
        if (!rapidClick) {
            // Update
            lastClickTime = t;
            return false;
        }
        return true;
    }

}
