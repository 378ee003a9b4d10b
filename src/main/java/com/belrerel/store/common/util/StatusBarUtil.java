/*
 * Sets the status bar of an activity's window to the given color.
 */
package com.belrerel.store.common.util;

import android.app.Activity;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
