/*
 * Checks two simple video screens against the test server. The first is the news player, which
 * finds its video by the nid extra; the second is the URL player, which plays its video_url extra.
 * hostMedia(3725000) matches the 1:02:05 total that both players' tests wait for, since 3725 s is
 * 1 h 2 min 5 s. Toasts and close buttons cover the failure paths: an unknown nid and a missing
 * URL.
 */
package com.belrerel.store.ui.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store205.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoPlayerActivityTest extends ShopTestCase {

    @Before
    public void media() {
        hostMedia(3725000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the news screen with only the nid extra and runs it through setup().
     */
    private static VideoPlayerNewsActivity openNews(String nid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerNewsActivity.class).putExtra("nid", nid);
        return Robolectric.buildActivity(VideoPlayerNewsActivity.class, intent).setup().get();
    }

    @Test
    public void newsVideoPlaysPausesSeeksAndCloses() throws Exception {
        VideoPlayerNewsActivity activity = openNews("1");
        // The wait needs both playback and the full total time, so the duration is known before
        // the seek below.
        waitFor(() -> activity.mediaPlayer.isPlaying() && text(activity, R.id.video_total_time).equals("1:02:05"));
        // For nid "1" the screen plays the URL it got from the server.
        assertEquals(server.baseUrl() + "/media/news1.mp4", activity.videoUrl);
        assertEquals(View.GONE, activity.findViewById(R.id.video_loading).getVisibility());

        activity.findViewById(R.id.video_play_pause).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        SeekBar seek = (SeekBar) activity.findViewById(R.id.video_seek);
        // 30000 is set as the progress and onStopTrackingTouch is called directly, as at the end
        // of a drag. The player must land on exactly 30000 ms, even while paused.
        seek.setProgress(30000);
        ((VideoMediaController) activity.findViewById(R.id.video_controller)).onStopTrackingTouch(seek);
        waitFor(() -> activity.mediaPlayer.getCurrentPosition() == 30000);
        activity.findViewById(R.id.video_play_pause).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.findViewById(R.id.video_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownNewsShowsTheServersMessage() throws Exception {
        // nid "404" makes the server answer with a message, which is shown as a toast. The screen
        // stays open rather than closing.
        VideoPlayerNewsActivity activity = openNews("404");
        waitFor(() -> "该新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void urlPlayerPlaysItsUrlAndWithoutOneShowsTheErrorAndStillCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerTwoActivity.class).putExtra("video_url", "http://127.0.0.1/clip.mp4");
        VideoPlayerTwoActivity activity = Robolectric.buildActivity(VideoPlayerTwoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The error view stays hidden both before and after the clip loads, and the current time
        // starts at "00:00".
        assertEquals(View.GONE, activity.findViewById(R.id.video_error).getVisibility());
        waitFor(() -> text(activity, R.id.video_total_time).equals("1:02:05"));
        assertEquals(View.GONE, activity.findViewById(R.id.video_error).getVisibility());
        assertEquals("00:00", text(activity, R.id.video_current_time));

        // Opened with no video_url, the error view shows at once, and the page-switch button still
        // finishes the screen.
        VideoPlayerTwoActivity empty = Robolectric.setupActivity(VideoPlayerTwoActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.video_error).getVisibility());
        empty.findViewById(R.id.video_page_switch).performClick();
        assertTrue(empty.isFinishing());
    }
}
