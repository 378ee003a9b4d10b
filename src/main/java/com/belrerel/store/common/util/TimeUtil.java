package com.belrerel.store.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** A time in seconds since 1970, as a comment's addtime, as yyyy-MM-dd HH:mm; "" stays "". */
    public static String formatTime(String seconds) {
        if (seconds == null || seconds.equals("")) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }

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
