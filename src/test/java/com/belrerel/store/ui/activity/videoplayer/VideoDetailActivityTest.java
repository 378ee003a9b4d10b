/*
 * Exercises the video detail screen against the test server. Each test opens the screen the way
 * callers do and waits for its comment and recommendation lists to load. The tests then check
 * episodes, paged comments, posting comments, the player controls, full screen and a live launch.
 * VideoDetailActivity.videoId and isLive are static and the media player is read from
 * PlayerManager.getInstance(), so state can carry from one test to the next. That is why the tests
 * run in name order, with the full-screen test (named player…) sorting last.
 */
package com.belrerel.store.ui.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.PlayerManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store205.R;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** The full-screen switch runs last: rebinding a player is ignored for five seconds after it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoDetailActivityTest extends ShopTestCase {
    /**
     * A bare activity that stands in for the launching screen. launch and launchLive start the
     * detail screen from it, and its shadow keeps the intent for open() to read back.
     */
    private Activity caller;

    @Before
    public void media() {
        // 60000 matches the 01:00 total time that play() waits for, and the seek check below aims
        // at its half, 30000.
        hostMedia(60000);
        // Built anew before every test, so intents left by an earlier test never reach this one.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Episode n is served as v1-n.mp4. Choosing the second grid entry must play url(2).
     */
    private String url(int episode) {
        return server.baseUrl() + "/media/v1-" + episode + ".mp4";
    }

    /** Opens the screen as its callers do, through launch or launchLive. */
    private ActivityController<VideoDetailActivity> open(boolean live) throws Exception {
        if (live) {
            VideoDetailActivity.launchLive(caller, url(1), "直播", "v1");
        } else {
            VideoDetailActivity.launch(caller, 3, url(1), "果园里的一天", "v1");
        }
        // The screen is built from the exact intent the caller was asked to start, so it gets the
        // same extras a real launch would.
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // setup() returns before the lists arrive from the server. Waiting for both lists keeps
        // every later assertion from reading half-loaded data.
        waitFor(() -> controller.get().commentList != null && controller.get().recommendList != null);
        return controller;
    }

    /**
     * Sends down, move and up 50 ms apart. With the same start and end point it acts as a tap,
     * which is how the seek bar is hit.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * The loading view must show at once on the click. The wait then ends only when the player is
     * playing and the total reads 01:00, so the duration is known before any seek.
     */
    private static void play(VideoDetailActivity activity) throws Exception {
        activity.findViewById(R.id.start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        waitFor(() -> activity.player.playState == KSYunMediaPlayer.STATE_PLAYING && "01:00".equals(((TextView) activity.findViewById(R.id.total)).getText().toString()));
    }

    @Test
    public void aFirstCommentShowsOnce() throws Exception {
        // Posts the first comment on video v2. After the count reads "1" it sleeps 300 ms and
        // drains the main looper, so any late reload has landed. The list must still hold exactly
        // one comment.
        login();
        VideoDetailActivity.launch(caller, 3, url(1), "挑选好苹果的三个诀窍", "v2");
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.commentList != null);
        activity.findViewById(R.id.the_comment_layout).performClick();
        activity.commentEditText.setText("苹果派看着真香");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "1".equals(activity.commentNumView.getText().toString()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.commentList.size());
    }

    @Test
    public void aPressWithNoFocusedViewIsDispatched() throws Exception {
        // Clearing focus leaves no focused view. The test passes as long as dispatching a press
        // then throws nothing.
        VideoDetailActivity activity = open(false).get();
        activity.getWindow().getDecorView().clearFocus();
        assertNull(activity.getCurrentFocus());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void leavingBeforeAnythingPlayedStillLetsStartPlay() throws Exception {
        ActivityController<VideoDetailActivity> controller = open(false);
        // A full trip out to the background and back before anything has played. The start button
        // must still work afterwards.
        controller.pause().stop().restart().start().resume();
        play(controller.get());
    }

    @Test
    public void detailEpisodesRecommendationsAndPagedComments() throws Exception {
        VideoDetailActivity activity = open(false).get();
        assertEquals("果园里的一天", activity.videoTitleView.getText().toString());
        assertEquals(3, activity.videoListGridView.getAdapter().getCount());
        assertEquals(2, activity.videoRecommendListView.getAdapter().getCount());
        // The first page holds 10 of the 12 comments the count shows.
        assertEquals(10, activity.commentList.size());
        assertEquals("12", activity.commentNumView.getText().toString());

        activity.findViewById(R.id.the_comment_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the last loaded row (index 9) fetches the next page. That brings the list
        // to 12 and leaves hasMore false.
        activity.commentListView.setSelection(9);
        waitFor(() -> activity.commentList.size() == 12);
        assertFalse(activity.hasMore);

        activity.commentListView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // From the top of the list, a drag from y 10 down to y 400 pulls to refresh. The list goes
        // back to its first page of 10.
        drag(activity.commentRefreshView, 100, 10, 100, 400);
        waitFor(() -> activity.commentList.size() == 10);

        ViewGroup grid = activity.videoListGridView;
        // play_image marks the episode being played; at first that is entry 0.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.play_image).getVisibility());
        // The comment panel opened above is closed first, so the grid can be clicked.
        activity.findViewById(R.id.close_comment_iv).performClick();
        // Picking entry 1 sets selectedIndex to 1 and plays url(2). The play marker then moves
        // from entry 0 to entry 1.
        grid.getChildAt(1).findViewById(R.id.anthology_num).performClick();
        assertEquals(1, activity.selectedIndex);
        waitFor(() -> activity.player.playState == KSYunMediaPlayer.STATE_PLAYING);
        assertEquals(url(2), PlayerManager.getInstance().mediaPlayer.getDataSource());
        waitFor(() -> grid.getChildAt(1).findViewById(R.id.play_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.play_image).getVisibility());

        // A recommendation opens another detail screen and sets the static videoId to that item's
        // id, "v2".
        activity.videoRecommendListView.getChildAt(0).findViewById(R.id.listview_item).performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("v2", VideoDetailActivity.videoId);
    }

    @Test
    public void commentsNeedALogInAndTextAndShowFirstOnceSent() throws Exception {
        VideoDetailActivity activity = open(false).get();
        EditText box = activity.commentEditText;
        // The request count taken here shows that neither send, the empty one or the typed one,
        // reaches the server while logged out.
        int sent = server.requests.size();
        activity.findViewById(R.id.btn_send).performClick();
        box.setText("好看");
        activity.findViewById(R.id.btn_send).performClick();
        // The typed send goes to LoginActivity, and the typed text is kept for after the log-in.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("好看", box.getText().toString());
        assertEquals(sent, server.requests.size());

        login();
        activity.findViewById(R.id.btn_send).performClick();
        // Once sent, the box clears and the new comment comes first in the list under the key
        // "comtent". The count goes from 12 to 13.
        waitFor(() -> box.getText().length() == 0 && "好看".equals(activity.commentList.get(0).get("comtent")));
        assertEquals("13", activity.commentNumView.getText().toString());
    }

    @Test
    public void playerPlaysPausesSeeksGoesFullScreenAndBack() throws Exception {
        ActivityController<VideoDetailActivity> controller = open(false);
        VideoDetailActivity activity = controller.get();
        play(activity);
        // Two more clicks on start pause playback and then resume it.
        activity.findViewById(R.id.start).performClick();
        assertFalse(PlayerManager.getInstance().mediaPlayer.isPlaying());
        activity.findViewById(R.id.start).performClick();
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());

        SeekBar bar = (SeekBar) activity.findViewById(R.id.progress);
        // A tap at the bar's middle seeks to about half of the 60000 ms clip, 30000. A 6000 ms
        // margin covers playback that continues after the seek.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() / 2f, bar.getHeight() / 2f);
        waitFor(() -> Math.abs(PlayerManager.getInstance().mediaPlayer.getCurrentPosition() - 30000) < 6000);

        // Full screen opens another activity, so the detail screen is paused as the system would
        // pause it.
        activity.findViewById(R.id.fullscreen).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        KSYVideoPlayerFullScreenActivity fullScreen = Robolectric.buildActivity(KSYVideoPlayerFullScreenActivity.class, full).setup().get();
        // Playback goes on in full screen with the same media player from PlayerManager.
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
        fullScreen.onBackPressed();
        assertTrue(fullScreen.isFinishing());
        // Back finishes full screen; resuming the detail screen finds the player still playing.
        controller.resume();
        assertEquals(KSYunMediaPlayer.STATE_PLAYING, activity.player.playState);
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());

        // Leaving the screen stops playback and takes the TextureView out of parentview.
        activity.findViewById(R.id.left_return_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PlayerManager.getInstance().mediaPlayer.isPlaying());
        assertFalse(((ViewGroup) activity.findViewById(R.id.parentview)).getChildAt(0) instanceof TextureView);
    }

    @Test
    public void liveLaunchPlaysAtOnceAndADetailPlayerOpensItsVideo() throws Exception {
        VideoDetailActivity live = open(true).get();
        // A live launch starts playing without the start button being pressed.
        waitFor(() -> live.player.playState == KSYunMediaPlayer.STATE_PLAYING);

        // A standalone player view inside the caller, which plays a clip and hands it on to a
        // detail screen.
        KSYunMediaPlayer player = new KSYunMediaPlayer(caller);
        caller.setContentView(player);
        // An .mp3 source hides the full-screen button; the video source after it shows the button
        // again.
        player.playWithDetail(server.baseUrl() + "/media/song.mp3", "果园之歌", true, "v3");
        assertEquals(View.GONE, player.findViewById(R.id.fullscreen).getVisibility());
        player.playWithDetail(url(3), "苹果派", true, "v3");
        assertEquals(View.VISIBLE, player.findViewById(R.id.fullscreen).getVisibility());
        assertEquals("苹果派", ((TextView) player.findViewById(R.id.title)).getText().toString());
        player.findViewById(R.id.start).performClick();
        waitFor(() -> player.playState == KSYunMediaPlayer.STATE_PLAYING);
        // Once playing, the thumbnail hides and the title bar and detail button show.
        assertEquals(View.INVISIBLE, player.thumbImage.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.title_container).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_videodetail).getVisibility());
        // The detail button opens a detail screen for v3 in live mode.
        player.findViewById(R.id.btn_videodetail).performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertEquals("v3", VideoDetailActivity.videoId);
        assertTrue(VideoDetailActivity.isLive);
    }
}
