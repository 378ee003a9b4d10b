package com.belrerel.store.common.util;

import java.util.Locale;

public class TimeUtil {

    /** Milliseconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatTime(int milliseconds) {
        int seconds = Math.max(milliseconds, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
