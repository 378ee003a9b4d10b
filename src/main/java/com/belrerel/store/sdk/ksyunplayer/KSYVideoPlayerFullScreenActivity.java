package com.belrerel.store.sdk.ksyunplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Full screen: a KSYunMediaPlayer that takes over the shared player in the state it is handed.
 * Back returns playback to the inline view it came from.
 */
public class KSYVideoPlayerFullScreenActivity extends Activity {
    /** True when leaving full screen handed playback back to the inline view. */
    public static boolean backToDetail = false;
    private static int handedState;
    private static String handedUrl;
    private static String handedTitle;

    KSYunMediaPlayer player;

    public static void launch(Context context, int state, String url, String title) {
        handedState = state;
        handedUrl = url;
        handedTitle = title;
        context.startActivity(new Intent(context, KSYVideoPlayerFullScreenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player = new KSYunMediaPlayer(this);
        setContentView(player);
        player.playInFullScreen(handedUrl, handedTitle);
        player.createTextureView();
        PlayerManager.getInstance().currentPlayer = player;
        player.setState(handedState);
        if (handedState == KSYunMediaPlayer.STATE_PLAYING) {
            PlayerManager.getInstance().mediaPlayer.start();
            player.startProgressTimer();
            player.startHideControlsTimer();
        }
    }

    @Override
    public void onBackPressed() {
        player.exitFullScreen();
    }
}
