/*
 * Wraps a focusable PopupWindow that fills the width and holds the given layout. Subclasses reach
 * their views through find, and the public methods pass straight to the window.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of the live room, as high as it is given, over the room's bottom.
 */
public class LivePopup {
    final Activity activity;
    final PopupWindow window;

    LivePopup(Activity activity, int layout, int height) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(layout, null);
        // A height of zero or less makes the popup wrap its content; a positive height is used as
        // given, in pixels. The last argument makes the window focusable.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    View find(int id) {
        return window.getContentView().findViewById(id);
    }

    public void setAnimationStyle(int style) {
        window.setAnimationStyle(style);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
