/*
 * Stand-in for the PLDroid player SDK (not available here): the player that PLVideoTextureView
 * plays through, handing playback on to android.media.MediaPlayer, and its listener types.
 */
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public class PLMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    final MediaPlayer player = new MediaPlayer();

    /** The android.media.MediaPlayer that plays. */
    public MediaPlayer getPlayer() {
        return player;
    }
}
