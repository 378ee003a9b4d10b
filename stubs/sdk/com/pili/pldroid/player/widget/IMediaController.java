/*
 * Stand-in for the PLDroid player SDK (not available here): the controller type that
 * PLVideoTextureView.setMediaController takes.
 */
package com.pili.pldroid.player.widget;

import android.view.View;
import android.widget.MediaController.MediaPlayerControl;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View anchor);

    void show();

    void hide();

    boolean isShowing();
}
