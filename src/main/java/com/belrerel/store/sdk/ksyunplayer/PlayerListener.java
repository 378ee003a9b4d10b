package com.belrerel.store.sdk.ksyunplayer;

/**
 * Told when a playback that had started ends.
 */
public interface PlayerListener {
    void onPlaybackEnded();
}
