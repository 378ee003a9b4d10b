/*
 * Tests for the live playback screen, run against the test server from ShopTestCase. Each test
 * opens the screen through open(), which waits until the room data has loaded. The test then
 * drives the bottom panel, the popups and the dialogs, and checks both the views and the room
 * state kept by the server (status by tid, bean balances by phone). Media comes from the
 * Robolectric media-player shadow set up in host(). Frame callbacks are paused, so time-based
 * behaviour only moves forward when the main looper's clock is idled. Tests that use chat or gifts
 * log in first, because the sender's name and beans belong to the logged-in account.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.MediaController;
import com.belrerel.store.ui.activity.GoodsDetailsActivity;
import com.belrerel.store205.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import api.ApiConstants;

public class PLVideoTextureActivityTest extends ShopTestCase {

    /** The host: media for every stream but the unreachable one; frames follow the clock. */
    @Before
    public void host() {
        hostMedia(60000);
        // Setting this one source throws an IOException, which gives the reconnect test a stream
        // that always fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/unreachable.flv"), new IOException("unreachable"));
        // With the choreographer paused, animations and frame work advance only as the looper
        // clock is idled.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * A null liveUrl leaves the liveurl extra off. cid "c1" and tid "t1" are the keys the server's
     * room state and the share link are checked against.
     */
    private ActivityController<PLVideoTextureActivity> open(String liveUrl, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                .putExtra("cid", "c1").putExtra("tid", "t1").putExtra("user", "主播小王的直播间名字").putExtra("type", type);
        if (liveUrl != null) {
            intent.putExtra("liveurl", liveUrl);
        }
        ActivityController<PLVideoTextureActivity> controller = Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup();
        // Waits until the handler exists and the count view reads "128", the number the test takes
        // to mean the room info has come back. waitFor fails the test after five seconds.
        waitFor(() -> controller.get().callbackHandler != null && "128".equals(controller.get().numView.getText().toString()));
        return controller;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Panel buttons and the chat input sit inside the bottom panel's own view, so they are looked
     * up there rather than through the activity.
     */
    private static View panel(PLVideoTextureActivity activity, int id) {
        return activity.bottomPanel.getView().findViewById(id);
    }

    private static View popup() {
        // Gift, shopping and details lists each open as a popup window, and this returns the most
        // recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void streamPlaysRoomShowsAndLeavingReportsIt() throws Exception {
        login();
        ActivityController<PLVideoTextureActivity> controller = open("http://127.0.0.1/live.flv", "1");
        PLVideoTextureActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.LoadingView).getVisibility() == View.GONE);
        // The server marks tid t1 with status "1" once the stream is playing.
        assertEquals("1", server.liveRoom.status.get("t1"));
        // The ten-character room name shows as its first seven characters followed by "...".
        assertEquals("主播小王的直播...", text(activity.findViewById(R.id.video_texture_layout), R.id.name));
        assertEquals(2, activity.spectatorLayout.getChildCount());

        // Leaving the screen reports a status change; it arrives asynchronously, hence the wait
        // for status "2".
        controller.pause().stop().destroy();
        waitFor(() -> "2".equals(server.liveRoom.status.get("t1")));
    }

    @Test
    public void chatShowsInTheListAndAsDanmaku() throws Exception {
        login();
        PLVideoTextureActivity activity = open("http://127.0.0.1/live.flv", "1").get();
        activity.findViewById(R.id.video_texture_layout).performClick();
        ((EditText) panel(activity, R.id.input_text)).setText("大家好");
        panel(activity, R.id.input_send).performClick();
        // One sent message gives the chat list one row, and the same text appears as the first
        // danmaku with the logged-in account's name.
        waitFor(() -> ((AdapterView<?>) activity.findViewById(R.id.chat_listview)).getAdapter().getCount() == 1);
        View danmaku = ((ViewGroup) activity.findViewById(R.id.danA)).getChildAt(0);
        assertEquals("大家好", text(danmaku, R.id.danmaku_content));
        assertEquals("小明", text(danmaku, R.id.danmaku_name));
    }

    @Test
    public void giftsCostBeansAndAnimate() throws Exception {
        login();
        PLVideoTextureActivity activity = open("http://127.0.0.1/live.flv", "1").get();
        panel(activity, R.id.btn_gift).performClick();
        // The gift popup lists two gifts and shows the default account's balance of 100 beans.
        assertEquals(2, ((AdapterView<?>) popup().findViewById(R.id.gift_grid)).getAdapter().getCount());
        assertEquals("余额：100 金豆", text(popup(), R.id.gift_balance));
        ((AdapterView<?>) popup().findViewById(R.id.gift_grid)).performItemClick(null, 0, 0);
        // The first gift is sent only after the confirm dialog's positive button is pressed. The
        // balance then drops from 100 to 90, so that gift costs 10 beans.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> activity.findViewById(R.id.gift_layout1).getVisibility() == View.VISIBLE);
        assertEquals(90, server.liveRoom.beans("13800138000"));
        assertEquals("小明", text(activity.findViewById(R.id.gift_layout1), R.id.gift_sender_name));
        assertEquals("送了一个玫瑰", text(activity.findViewById(R.id.gift_layout1), R.id.gift_text));

        // Switching to the second account, which holds 5 beans, and sending the 50-bean gift
        // directly gives the not-enough-beans toast and leaves the balance at 5.
        login("13900139000", "654321");
        activity.sendGift("g2", "跑车", "50");
        waitFor(() -> "金豆不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.liveRoom.beans("13900139000"));
    }

    @Test
    public void toggleShoppingShareAndDetails() throws Exception {
        // No login here, since these panel actions do not depend on the account.
        PLVideoTextureActivity activity = open("http://127.0.0.1/live.flv", "1").get();
        // The first close-up tap hides the title bar (GONE) and makes the gift button INVISIBLE;
        // the second tap brings the title bar back.
        panel(activity, R.id.the_close_up).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.head_title_layout).getVisibility());
        assertEquals(View.INVISIBLE, panel(activity, R.id.btn_gift).getVisibility());
        panel(activity, R.id.the_close_up).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_title_layout).getVisibility());

        panel(activity, R.id.the_shopping).performClick();
        AdapterView<?> goods = (AdapterView<?>) popup().findViewById(R.id.shopping_list);
        // The goods list loads asynchronously into the popup, so the test waits for its single
        // item before clicking it.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking goods opens the details screen with that item's gid, 101.
        assertEquals("101", detail.getStringExtra("gid"));

        panel(activity, R.id.the_share).performClick();
        // Sharing starts a chooser whose wrapped intent carries the text. That text must contain
        // SHARE_URL, which serve() points at the server, followed by cid c1.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ApiConstants.SHARE_URL + "c1"));

        activity.findViewById(R.id.the_details).performClick();
        waitFor(() -> "主播小王".equals(text(popup(), R.id.details_host)));
    }

    @Test
    public void aStreamErrorWhilePausedIsReconnectedOnResume() throws Exception {
        MediaPlayer[] stream = new MediaPlayer[1];
        // Replaces hostMedia's create listener. It keeps the device-like invalid-state behaviour
        // and records each new player, so a reconnect can be detected as a different instance.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            stream[0] = player;
        });
        ActivityController<PLVideoTextureActivity> controller = open("http://127.0.0.1/live.flv", "1");
        waitFor(() -> controller.get().videoView.isPlaying());
        MediaPlayer failed = stream[0];
        controller.pause();
        // The server-died error arrives while the screen is paused, and 1200 ms of simulated time
        // pass before it resumes.
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        controller.resume();
        // After resuming, a new player must be created and playing, and the loading view must be
        // hidden again.
        waitFor(() -> stream[0] != failed && controller.get().videoView.isPlaying());
        assertEquals(View.GONE, controller.get().findViewById(R.id.LoadingView).getVisibility());
    }

    @Test
    public void playerErrorReconnectsAndTypeTwoHasAController() throws Exception {
        PLVideoTextureActivity broken = open("http://127.0.0.1/unreachable.flv", "1").get();
        int shown = ShadowToast.shownToastCount();
        // The unreachable source fails on open. After 1200 ms of simulated time, the latest toast
        // must be the reconnect message and the loading view still shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        assertTrue(ShadowToast.shownToastCount() > shown);
        assertEquals("正在重连...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, broken.findViewById(R.id.LoadingView).getVisibility());

        ViewGroup video = (ViewGroup) open("http://127.0.0.1/record.mp4", "2").get().findViewById(R.id.VideoView);
        // Type "2" plays a recording, and the test expects a MediaController as the last child of
        // the video view.
        assertTrue(video.getChildAt(video.getChildCount() - 1) instanceof MediaController);
    }
}
