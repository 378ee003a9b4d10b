/*
 * Connects a view's texture to the shared player. The texture is always saved on the view, but it
 * is attached to the player only when that view owns a playing or paused playback, so another
 * view's new texture does not take over the picture.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * A view's new texture: the shared player draws to it while the view owns a started playback.
 */
class SurfaceListener implements TextureView.SurfaceTextureListener {
    private final KSYunMediaPlayer view;

    SurfaceListener(KSYunMediaPlayer view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        view.videoSurfaceTexture = texture;
        if (PlayerManager.getInstance().currentPlayer == view
                && (view.playState == KSYunMediaPlayer.STATE_PLAYING || view.playState == KSYunMediaPlayer.STATE_PAUSED)) {
            PlayerManager.getInstance().mediaPlayer.setSurfaceTexture(texture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the framework release the texture once the view drops it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
