/*
 * Runs a portrait live-stream viewer: it configures a PLVideoTextureView from intent extras,
 * starts playback at once, and builds a chat list, three danmaku channels, two gift animation
 * layouts and popups for shopping, gifts and room details around it. Incoming chat content reaches
 * handleMessage through callbackHandler, and processMessage sends gift messages to enqueueGift and
 * text messages to the danmaku manager before the chat adapter stores them. Server calls share one
 * pattern: a HashMap of parameters plus CommonParams, an "interface" key, a SignUtil signature,
 * and an async task that reports to a callback object. onCreate must run initViews before any
 * message is processed, because processMessage reads the gift layouts and danmaku manager that
 * initViews assigns. onStart and onStop post paired start and remove codes to giftHandler and
 * statusHandler and flip the stopped flag.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chat.ChatMessageAdapter;
import chatroom.ApiClient;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuChannel;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuManager;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuMessage;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftModel;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.DetailsPopupWindow;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopupWindow;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.MediaController;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.ShoppingPopupWindow;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation.HeartLayout;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.fragment.BottomPanelFragment;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.widget.ChatListView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store205.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLNetworkManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import config.AppConfig;
import dialog.CustomDialog;
import image.ImageLoader;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import data.DataItem;
import api.ApiConstants;
import api.CommonParams;
import share.ShareUtil;
import task.AsyncApiPostTask;
import task.AsyncApiTask;
import tools.ViewAnimUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PLVideoTextureActivity extends FragmentActivity implements Handler.Callback {
    /**
     * Bound to the main looper; reconnect clears it and posts RECONNECT_WHAT to it, so the
     * ReconnectHandler receives at most one pending reconnect request.
     */
    protected Handler messageHandler = new ReconnectHandler(this, Looper.getMainLooper());
    Random random = new Random();
    /**
     * Dispatches to this activity's handleMessage on the thread that builds the activity, where
     * what 0 and 1 carry MessageContent for the chat list.
     */
    Handler callbackHandler = new Handler(this);
    private ChatMessageAdapter chatAdapter;

    private ViewGroup videoLayout;
    private ImageView inputButton;
    private ImageView giftButton;
    private ImageView shoppingButton;
    private ImageView shareButton;
    private ImageView toggleButton;
    private ImageView returnButton;
    private TextView nameView;
    private RoundImageView headImage;
    private TextView detailsView;
    TextView numView;
    PLVideoTextureView videoView;
    HeartLayout heartLayout;
    LinearLayout spectatorLayout;

    private View loadingView;
    String title;
    private DanmakuChannel danmakuChannelA;
    private DanmakuChannel danmakuChannelB;
    private DanmakuChannel danmakuChannelC;
    private DanmakuManager danmakuManager;
    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private LinearLayout headTitleLayout;
    BottomPanelFragment bottomPanel;
    private ChatListView chatList;
    GiftPopupWindow giftPopup;
    private DetailsPopupWindow detailsPopup;
    private ShoppingPopupWindow shoppingPopup;
    private MediaController mediaController;

    /**
     * Stays null unless the "liveurl" extra is present and non-empty; whatever value it holds is
     * passed to setVideoPath.
     */
    String liveUrl = null;
    Toast toast = null;
    /**
     * Starts true, is cleared in onResume and set again in onPause.
     */
    boolean paused = true;
    String channelId = "";
    private String topicId = "";
    private String userName = "";
    private String logoUrl = "";
    /**
     * Default "1"; only the value "2" attaches a MediaController to the video view.
     */
    String playType = "1";
    private boolean controlsHidden = false;
    /**
     * Set to false in onStart and true in onStop.
     */
    boolean stopped = false;

    static final int RECONNECT_WHAT = 1;

    /**
     * Hosts given to the player's DNS cache service in onCreate; the same service is stopped in
     * onDestroy.
     */
    private static final String[] DNS_HOSTS = {
            "pili-live-rtmp.stream.example",
            "pili-live-hdl.stream.example",
            "pili-live-hls.stream.example"
    };

    /**
     * Screen height in pixels, read once in onCreate; the shopping popup gets half and the details
     * popup two thirds, so 1920 gives 960 and 1280.
     */
    private int screenHeight;
    /**
     * Runs its steps in this order: window setup, extras, player, the first status report, views,
     * then the live info request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the window flag
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The orientation is locked to portrait before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qiniu_pl_video_texture);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 屏幕高
        screenHeight = metric.heightPixels;

        // Start dnsCacheService early.
        try {
            PLNetworkManager.getInstance().startDnsCacheService(this, DNS_HOSTS);
        } catch (UnknownHostException e) {
            // A failed DNS lookup is only printed; the activity goes on and playback still starts.
            e.printStackTrace();
        }

        // Each extra replaces its default only when it is non-null and non-empty, so an empty
        // "type" extra leaves playType at "1" and a missing "cid" leaves channelId as "".
        if (getIntent().getStringExtra("liveurl") != null && !getIntent().getStringExtra("liveurl").equals("")) {
            this.liveUrl = getIntent().getStringExtra("liveurl");
        }
        if (getIntent().getStringExtra("cid") != null && !getIntent().getStringExtra("cid").equals("")) {
            this.channelId = getIntent().getStringExtra("cid");
        }
        if (getIntent().getStringExtra("tid") != null && !getIntent().getStringExtra("tid").equals("")) {
            this.topicId = getIntent().getStringExtra("tid");
        }
        if (getIntent().getStringExtra("user") != null && !getIntent().getStringExtra("user").equals("")) {
            this.userName = getIntent().getStringExtra("user");
        }
        if (getIntent().getStringExtra("logo") != null && !getIntent().getStringExtra("logo").equals("")) {
            this.logoUrl = getIntent().getStringExtra("logo");
        }
        if (getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
            this.playType = getIntent().getStringExtra("type");
        }
        videoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        // The loading view is the player's buffering indicator and is shown before the stream
        // starts; reconnect makes it visible again.
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);

        videoView.setDisplayAspectRatio(2);

        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // Both timeouts are 10 * 1000 = 10000 ms.
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("live-streaming", 1);
        options.setInteger("delay-optimization", 1);

        // 1 -> hw codec enable, 0 -> disable
        int codec = 0;
        options.setInteger("mediacodec", codec);
        // start-on-prepared is set together with the start call below, so playback begins as soon
        // as preparation finishes.
        options.setInteger("start-on-prepared", 1);

        videoView.setAVOptions(options);
        if (playType.equals("2")) {
            mediaController = new MediaController(this, false, true);
            videoView.setMediaController(mediaController);
        }

        // The completion, error and prepared listeners are attached before the path is set and
        // start is called, so they are in place when the player first reports back.
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        videoView.setVideoPath(liveUrl);
        videoView.start();

        // topicId has already been read from the intent, so the "1" status report carries the
        // room's tid; onDestroy sends "2" for the same room.
        sendLiveStatus("1");
        initViews();
        // Runs after initViews, so every view field is already assigned when the request is
        // issued.
        requestLiveInfo();
    }

    /**
     * Joins the chat room for the given channel id with the value 2; the result goes to a
     * RoomCallback that holds this activity.
     */
    final void requestRoom(String channelId) {
        ApiClient.joinChatRoom(channelId, 2, new RoomCallback(this));
    }

    /**
     * Needs setContentView to have run, because the bottom panel is a layout fragment whose view
     * must already exist for its buttons to be found.
     */
    private void initViews() {
        headTitleLayout = (LinearLayout) findViewById(R.id.head_title_layout);
        headImage = (RoundImageView) findViewById(R.id.my_head_image);
        nameView = (TextView) findViewById(R.id.name);
        numView = (TextView) findViewById(R.id.num);
        detailsView = (TextView) findViewById(R.id.the_details);
        spectatorLayout = (LinearLayout) findViewById(R.id.spectator_layout);
        returnButton = (ImageView) findViewById(R.id.the_return);
        // Names longer than 8 characters become their first 7 plus "...": "abcdefghij" shows as
        // "abcdefg...", while an 8-character name is shown whole.
        if (userName != null && !userName.equals("") && userName.length() > 8) {
            nameView.setText(userName.substring(0, 7) + "...");
        } else {
            nameView.setText(userName);
        }
        ImageLoader.display(logoUrl, headImage, ImageView.ScaleType.CENTER_CROP);

        videoLayout = (ViewGroup) findViewById(R.id.video_texture_layout);
        chatList = (ChatListView) findViewById(R.id.chat_listview);
        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        bottomPanel = (BottomPanelFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        inputButton = (ImageView) bottomPanel.getView().findViewById(R.id.btn_input);
        toggleButton = (ImageView) bottomPanel.getView().findViewById(R.id.the_close_up);
        shareButton = (ImageView) bottomPanel.getView().findViewById(R.id.the_share);
        shoppingButton = (ImageView) bottomPanel.getView().findViewById(R.id.the_shopping);
        giftButton = (ImageView) bottomPanel.getView().findViewById(R.id.btn_gift);
        chatAdapter = new ChatMessageAdapter();
        chatList.setAdapter(chatAdapter);
        // All three channels share one DanmakuManager: each channel is told the manager and the
        // manager is given each channel, so messages added to it can go to any of them.
        danmakuChannelA = (DanmakuChannel) findViewById(R.id.danA);
        danmakuChannelB = (DanmakuChannel) findViewById(R.id.danB);
        danmakuChannelC = (DanmakuChannel) findViewById(R.id.danC);
        danmakuManager = new DanmakuManager();
        danmakuChannelA.setDanmakuManager(danmakuManager);
        danmakuChannelB.setDanmakuManager(danmakuManager);
        danmakuChannelC.setDanmakuManager(danmakuManager);
        danmakuManager.addChannel(danmakuChannelA);
        danmakuManager.addChannel(danmakuChannelB);
        danmakuManager.addChannel(danmakuChannelC);

        giftLayout1 = (GiftFrameLayout) findViewById(R.id.gift_layout1);
        giftLayout2 = (GiftFrameLayout) findViewById(R.id.gift_layout2);
        // Both gift layouts start hidden; enqueueGift makes one visible when it plays a gift in
        // it.
        giftLayout1.setVisibility(View.GONE);
        giftLayout2.setVisibility(View.GONE);

        // Each clickable view gets its own listener holding one action code, and onClick chooses
        // its branch by that code.
        returnButton.setOnClickListener(new ActionClickListener(ACTION_RETURN));
        shoppingButton.setOnClickListener(new ActionClickListener(ACTION_SHOPPING));
        shareButton.setOnClickListener(new ActionClickListener(ACTION_SHARE));
        toggleButton.setOnClickListener(new ActionClickListener(ACTION_TOGGLE));
        giftButton.setOnClickListener(new ActionClickListener(ACTION_GIFT));
        videoLayout.setOnClickListener(new ActionClickListener(ACTION_LAYOUT));
        detailsView.setOnClickListener(new ActionClickListener(ACTION_DETAILS));
    }

    /**
     * Reports status "2", stops the player and the DNS cache service, and leaves the chat room
     * with a QuitRoomCallback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.sendLiveStatus("2");
        videoView.stopPlayback();
        PLNetworkManager.getInstance().stopDnsCacheService(this);
        ApiClient.quitChatRoom(new QuitRoomCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stored toast reference is dropped on pause; playback is paused and resumed with the
        // activity.
        toast = null;
        videoView.pause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        videoView.start();
    }

    /**
     * stopped is cleared before the handlers get their start codes; user assets are requested
     * again and the popups are toggled on every start.
     */
    @Override
    protected void onStart() {
        stopped = false;
        giftHandler.sendEmptyMessage(SHOW_GIFT);
        statusHandler.sendEmptyMessage(RECORD_STATUS);
        requestUserAssets();
        toggleOverlayWindows();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Set before the remove codes are posted, so the handlers can read that the activity has
        // stopped.
        stopped = true;
        giftHandler.sendEmptyMessage(REMOVE_GIFT);
        statusHandler.sendEmptyMessage(REMOVE_STATUS);
        super.onStop();
    }

    /**
     * Removing all pending messages first collapses repeated calls: three calls within 500 ms
     * leave one RECONNECT_WHAT, delivered 500 ms after the last call.
     */
    final void reconnect() {
        showToast("正在重连...");
        loadingView.setVisibility(View.VISIBLE);
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(RECONNECT_WHAT), 500);
    }

    // GiftHandler
    static final int SHOW_GIFT = 1;
    /**
     * Codes for giftHandler; they share values 1 and 2 with the status codes, but each set goes to
     * a different handler.
     */
    static final int REMOVE_GIFT = 2;
    /**
     * Height given to GiftPopupWindow as it stands when toggleOverlayWindows runs.
     */
    int panelHeight = 0;
    /**
     * Holds gifts that arrive while both gift layouts are showing.
     */
    List<GiftModel> pendingGifts = new ArrayList<GiftModel>();

    /**
     * GiftHandler holds this activity and receives SHOW_GIFT and REMOVE_GIFT from onStart and
     * onStop.
     */
    @SuppressLint("HandlerLeak")
    Handler giftHandler = new GiftHandler(this);

    /**
     * Binds the model to the layout, plays it with the gift's count, and attaches a listener that
     * is given the same layout.
     */
    private void showGiftInLayout(final GiftFrameLayout giftLayout, GiftModel g) {
        giftLayout.setModel(g);
        giftLayout.play(g.getGiftCount()).addListener(new GiftAnimationListener(this, giftLayout));
    }

    // pending gift if neither gift layout is available.
    void enqueueGift(GiftModel gift) {
        // Layout 1 is tried first: with both free the first gift goes there, a second gift while
        // it shows goes to layout 2, and a third waits in pendingGifts.
        if (!giftLayout1.isShowing()) {
            giftLayout1.setVisibility(View.VISIBLE);
            showGiftInLayout(giftLayout1, gift);
        } else if (!giftLayout2.isShowing()) {
            giftLayout2.setVisibility(View.VISIBLE);
            showGiftInLayout(giftLayout2, gift);
        } else {
            pendingGifts.add(gift);
        }
    }

    /**
     * Player listeners built once with this activity and attached in onCreate.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);

    private PLMediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

    private PLMediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);

    /**
     * Posted through runOnUiThread, so callers on other threads can raise a toast.
     */
    private void showToast(final String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }

    /**
     * Codes 0 and 1 take the same path; any other code skips the adapter but still refreshes it,
     * and returning false marks the message as not fully handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // msg.obj must be a MessageContent, or the cast fails.
                MessageContent msgcontent = processMessage((MessageContent) msg.obj);
                chatAdapter.addMessage(msgcontent);
                break;
            }
            case 1: {
                MessageContent msgcontent = processMessage((MessageContent) msg.obj);
                chatAdapter.addMessage(msgcontent);
                break;
            }
            default:
                break;
        }
        chatAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * "token" is put before the common parameters, so a common "token" would replace it, while
     * "interface" is put after and always wins; the signature covers the final map.
     */
    private void requestLiveInfo() {
        HashMap params = new HashMap<>();
        params.put("token", AppConfig.userInfo.get("token"));
        params.put("reset", "1");
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.LIVE_INFO);
        final String signs = SignUtil.sign(params);
        final AsyncApiTask task = new AsyncApiTask("", this, null,
                signs);
        task.execute(new LiveInfoCallback(this, task));
    }


    /**
     * Flips each popup on its own: a present popup is dismissed and dropped, an absent one is
     * created with its listeners but not shown. On the first start both are created; a click then
     * shows them.
     */
    private void toggleOverlayWindows() {
        // Shopping
        if (shoppingPopup != null) {
            shoppingPopup.dismiss();
            shoppingPopup = null;
        } else {
            // Half the screen height, with integer division: 1921 pixels gives 960.
            shoppingPopup = new ShoppingPopupWindow(this, screenHeight * 1 / 2, channelId);
            shoppingPopup.setOnDismissListener(new ShoppingPopupDismissListener(this));
        }
        // Gift
        if(giftPopup != null){
            giftPopup.dismiss();
            giftPopup = null;
        } else {
            // GiftPopupWindow reports picks through GiftPopupSelectListener and its dismissal
            // through GiftPopupDismissListener.
            giftPopup = new GiftPopupWindow(this, panelHeight, channelId);
            giftPopup.setOnDismissListener(new GiftPopupDismissListener(this));
            giftPopup.setOnGiftSelectListener(new GiftPopupSelectListener(this));
        }
    }

    // Gifts go to the gift layouts, text messages to the danmaku channels
    public MessageContent processMessage(MessageContent mess) {
        // Compares exact classes, so a subclass of GiftMessage or TextMessage matches neither
        // branch and is returned unchanged.
        if (mess.getClass().equals(GiftMessage.class)) {
            GiftMessage giftMessage = (GiftMessage) mess;
            String giftImage = "";
            // With no content, the gift is looked up by its type in AppConfig.gifts against each
            // item's "id"; the break stops at the first match, so a later entry with the same id
            // is never read.
            if (giftMessage.getContent() == null || giftMessage.getContent().equals("")) {
                if (giftMessage.getType() != null && !giftMessage.getType().equals("") && AppConfig.gifts != null && AppConfig.gifts.size() != 0) {
                    for (int i = 0; i < AppConfig.gifts.size(); i++) {
                        if (AppConfig.gifts.get(i) != null && AppConfig.gifts.get(i).size() != 0) {
                            DataItem giftItem = AppConfig.gifts.get(i);
                            if (giftItem.get("id") != null && giftItem.get("id").equals(giftMessage.getType())) {
                                if (giftItem.get("gift_name") != null && !giftItem.get("gift_name").equals("")) {
                                    // The content is rewritten in place as a fixed prefix plus the
                                    // gift name, so the chat list shows that text too.
                                    giftMessage.setContent("送了一个" + giftItem.get("gift_name").toString());
                                    mess = giftMessage;
                                }
                                if (giftItem.get("gift_img") != null && !giftItem.get("gift_img").equals("")) {
                                    giftImage = giftItem.get("gift_img").toString();
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                if (giftMessage.getContent() != null && !giftMessage.getContent().equals("")) {
                    // Non-empty content is parsed into a map whose "gift_name" and "gift_img" are
                    // used the same way as a catalogue entry.
                    HashMap map = SignUtil.parseMap(giftMessage.getContent(), new GiftParseCallback(this));
                    if (map != null && !map.equals("")) {
                        if (map.get("gift_name") != null && !map.get("gift_name").equals("")) {
                            giftMessage.setContent("送了一个" + map.get("gift_name").toString());
                            mess = giftMessage;
                        }
                        if (map.get("gift_img") != null && !map.get("gift_img").equals("")) {
                            giftImage = map.get("gift_img").toString();
                        }
                    }
                }
            }

            // The sender's user info is read without a null check, so it must be present on every
            // gift message.
            String name = giftMessage.getUserInfo().getName();
            String giftText = giftMessage.getContent();
            String headPic = "";
            if (giftMessage.getUserInfo().getPortraitUri() == null || giftMessage.getUserInfo().getPortraitUri().equals("")) {
                headPic = "";
            } else {
                headPic = giftMessage.getUserInfo().getPortraitUri().toString();
            }
            // An animation needs a name, text, avatar and image; if any is missing the message
            // still goes back to the chat list, just without a gift animation.
            if (giftText == null || name == null || headPic.equals("") || giftImage.equals("")) {
                return mess;
            }
            GiftModel gift = new GiftModel();
            // Every incoming gift message counts as a single gift.
            gift.setGiftCount(1);
            gift.setSenderName(name);
            gift.setGiftText(giftText);
            gift.setSenderAvatar(headPic);
            gift.setGiftImage(giftImage);
            enqueueGift(gift);
        } else if (mess.getClass().equals(TextMessage.class)) {
            TextMessage textMessage = (TextMessage) mess;
            // The text message is not changed; it is returned as it came after being queued as
            // danmaku.
            String content = textMessage.getContent();
            String name = textMessage.getUserInfo().getName();
            String headUrl = "";
            if (textMessage.getUserInfo().getPortraitUri() == null || textMessage.getUserInfo().getPortraitUri().equals("")) {
                headUrl = "";
            } else {
                headUrl = textMessage.getUserInfo().getPortraitUri().toString();
            }
            // danmakuManager is set in initViews, so text messages arriving before that are not
            // shown as danmaku.
            if (content != null && name != null && headUrl != null && danmakuManager != null) {
                // Each danmaku carries the sender name, the text and the avatar URL, which may be
                // empty.
                danmakuManager.addMessage(new DanmakuMessage(name, content, headUrl));
            }
        }
        return mess;
    }

    /**
     * Action codes held by ActionClickListener; onClick switches on them.
     */
    private static final int ACTION_RETURN = 0;
    private static final int ACTION_SHOPPING = 1;
    private static final int ACTION_SHARE = 2;
    private static final int ACTION_TOGGLE = 3;
    private static final int ACTION_GIFT = 4;
    private static final int ACTION_LAYOUT = 6;
    private static final int ACTION_DETAILS = 7;

    /**
     * One instance per view, created in initViews; the same class serves every action because the
     * branch is chosen by the stored code.
     */
    class ActionClickListener implements View.OnClickListener {
        private int action;

        public ActionClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                // Return back
                case ACTION_RETURN:
                    // Plays the click animation and then closes the activity, which leads to
                    // onDestroy's cleanup.
                    ViewAnimUtil.animateClick(returnButton, 0.95f);
                    finish();
                    break;
                // Shopping
                case ACTION_SHOPPING:
                    ViewAnimUtil.animateClick(shoppingButton, 0.95f);
                    // Shows the popup 15 dp above the bottom of the video layout when it exists;
                    // otherwise toggleOverlayWindows creates it, and this click shows nothing.
                    // That call also flips the gift popup.
                    if (shoppingPopup != null) {
                        shoppingPopup.setAnimationStyle(R.style.anim_popup_dir);
                        shoppingPopup.showAtLocation(findViewById(R.id.video_texture_layout),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ViewAnimUtil.dpToPx(PLVideoTextureActivity.this, 15f));
                    } else {
                        toggleOverlayWindows();
                    }
                    break;
                // Share
                case ACTION_SHARE:
                    // The share text is the anchor's name followed by a string resource, with the
                    // logo as image and SHARE_URL plus the channel id as link.
                    ViewAnimUtil.animateClick(shareButton, 0.95f);
                    // Share text, pic, url
                    ShareUtil.share(PLVideoTextureActivity.this, userName + getResources().getString(R.string.being_broadcast_live2),
                            logoUrl, ApiConstants.SHARE_URL + channelId);
                    break;
                // Toggle controls
                case ACTION_TOGGLE:
                    ViewAnimUtil.animateClick(toggleButton, 0.95f);
                    // Hiding uses INVISIBLE for the buttons, chat and hearts so they keep their
                    // space, and GONE only for the title bar; the icon shows which way the next
                    // tap goes.
                    if (!controlsHidden) {
                        toggleButton.setImageResource(R.drawable.open_up);
                        controlsHidden = true;
                        headTitleLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.INVISIBLE);
                        shoppingButton.setVisibility(View.INVISIBLE);
                        giftButton.setVisibility(View.INVISIBLE);
                        inputButton.setVisibility(View.INVISIBLE);
                        chatList.setVisibility(View.INVISIBLE);
                        heartLayout.setVisibility(View.INVISIBLE);
                    } else {
                        toggleButton.setImageResource(R.drawable.close_up);
                        controlsHidden = false;
                        headTitleLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        shoppingButton.setVisibility(View.VISIBLE);
                        giftButton.setVisibility(View.VISIBLE);
                        inputButton.setVisibility(View.VISIBLE);
                        chatList.setVisibility(View.VISIBLE);
                        heartLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Gift
                case ACTION_GIFT:
                    // Same pattern as shopping: shown flush with the bottom when present,
                    // otherwise created by toggleOverlayWindows for the next click.
                    ViewAnimUtil.animateClick(giftButton, 0.95f);
                    if (giftPopup != null) {
                        giftPopup.setAnimationStyle(R.style.anim_popup_dir);
                        giftPopup.showAtLocation(findViewById(R.id.video_texture_layout),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        toggleOverlayWindows();
                    }
                    break;
                // A tap on the video area asks the bottom panel fragment to show itself.
                case ACTION_LAYOUT:
                    bottomPanel.show();
                    break;
                case ACTION_DETAILS:
                    ViewAnimUtil.animateClick(detailsView, 0.9f);
                    if (detailsPopup != null) {
                        detailsPopup = null;
                    }
                    // A fresh details popup is built on each click for topicId, two thirds of the
                    // screen high: 1920 gives 1280.
                    detailsPopup = new DetailsPopupWindow(PLVideoTextureActivity.this, topicId, screenHeight * 2 / 3);
                    detailsPopup.setOnDismissListener(new PopupCancelListener(this));
                    detailsPopup.setAnimationStyle(R.style.anim_popup_dir2);
                    detailsPopup.showAtLocation(findViewById(R.id.head_title_layout),
                            Gravity.CENTER, ViewAnimUtil.dpToPx(PLVideoTextureActivity.this, 0f), ViewAnimUtil.dpToPx(PLVideoTextureActivity.this, 0f));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends only the tid and the common parameters, with no token, signed the same way as the
     * other requests.
     */
    public void requestRoomDetail() {
        HashMap params = new HashMap<>();
        params.put("tid", topicId);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.ROOM_DETAIL);
        final String signs = SignUtil.sign(params);
        final AsyncApiTask task = new AsyncApiTask("", this, null,
                signs);
        task.execute(new RoomDetailCallback(this, task));
    }

    /**
     * Clears the row and inflates one item per entry; a null or empty URL still adds an item, only
     * without a loaded image.
     */
    public void showSpectators(Context context, ArrayList<String> list, LinearLayout layoutWrapper) {
        layoutWrapper.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);
        for (int i = 0; i < list.size(); i++) {
            View rootView = mInflater.inflate(R.layout.qiniu_spectator_logo_horizontal_scrollview_layout_item, layoutWrapper, false);
            RoundImageView view = (RoundImageView) rootView.findViewById(R.id.head_image);
            // The image is loaded only when the entry is non-null and non-empty.
            if(list != null && !list.equals("") && list.get(i) != null && !list.get(i).equals("")){
                ImageLoader.display(list.get(i), view, ImageView.ScaleType.CENTER_CROP);
            }
            layoutWrapper.addView(rootView);
        }
    }

    /**
     * Posted rather than fetched; onCreate sends "1" and onDestroy sends "2", each with the token,
     * tid and the stored longitude and latitude.
     */
    public void sendLiveStatus(String type) {
        HashMap param = new HashMap<>();
        param.put("token", AppConfig.userInfo.get("token"));
        param.put("type", type);
        param.put("tid", topicId);
        param.put("lng", AppConfig.longitude);
        param.put("lat", AppConfig.latitude);
        param.putAll(CommonParams.getCommonParams());
        param.put("interface", ApiConstants.LIVE_STATUS);
        final String authSign = SignUtil.sign(param);
        final AsyncApiPostTask task = new AsyncApiPostTask("", this, null,
                authSign);
        task.execute(new LiveStatusCallback(this));
    }


    /**
     * The cost is sent as "beans"; the callback also gets the cost, id and name together with the
     * task.
     */
    public void sendGift(final String gid, final String gname, String gcost) {
        HashMap params = new HashMap<>();
        params.put("token", AppConfig.userInfo.get("token"));
        params.put("cid", channelId);
        params.put("gid", gid);
        params.put("beans", gcost);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.SEND_GIFT);
        final String authSign = SignUtil.sign(params);
        final AsyncApiPostTask task = new AsyncApiPostTask("", PLVideoTextureActivity.this, null,
                authSign);
        task.execute(new GiftSendCallback(this, task, gcost, gid, gname));
    }


    /**
     * The negative button only goes to GiftCancelListener, so cancelling never reaches the send
     * request.
     */
    public void showGiftConfirmDialog(final String gid, final String gname, final String gcost) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setMessage(this.getResources().getString(R.string.confirmation_of_gifts));
        builder.setNegativeButton(this.getResources().getString(R.string.order_dialog_btn), new GiftCancelListener(this));
        // Only the positive button goes on to send the gift, through GiftConfirmListener with the
        // same id, name and cost.
        builder.setPositiveButton(this.getResources().getString(R.string.compliment_away), new GiftConfirmListener(this, gid, gname, gcost));
        builder.create().show();
    }

    /**
     * Called on every onStart, so the user's assets are fetched again each time the activity
     * becomes visible.
     */
    public void requestUserAssets() {
        HashMap param = new HashMap<>();
        param.put("token", AppConfig.userInfo.get("token"));
        param.putAll(CommonParams.getCommonParams());
        param.put("interface", ApiConstants.USER_ASSETS);
        final String authSign = SignUtil.sign(param);
        final AsyncApiTask task = new AsyncApiTask("", this, null,
                authSign);
        task.execute(new UserAssetsCallback(this, task));
    }

    /**
     * The icon string is parsed into a Uri for the UserInfo, with the given id and nickname.
     */
    public UserInfo createUserInfo(String userID, String nickName, String icon) {
        return new UserInfo(userID, nickName, Uri.parse(icon));
    }

    /**
     * Codes for statusHandler, posted in onStart and onStop.
     */
    static final int RECORD_STATUS = 1;
    static final int REMOVE_STATUS = 2;

    /**
     * StatusHandler holds this activity and receives RECORD_STATUS on start and REMOVE_STATUS on
     * stop.
     */
    @SuppressLint("HandlerLeak")
    Handler statusHandler = new StatusHandler(this);

}
