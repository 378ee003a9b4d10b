/*
 * Shows one video with a 16:9 player on top and, below it, details, recommendations, an episode
 * grid and a comment panel that slides over the details. A caller first sets the static play
 * fields through launch or launchLive and then starts the screen with an Intent that carries no
 * extras. onCreate measures the screen, binds the views, starts playback from those statics, and
 * sends two signed API requests: one for the video detail and one for the first page of comments.
 * Each request runs in an async task whose callback object is built with this activity. Lifecycle
 * and back handling pause, resume or stop the media player held by PlayerManager.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import task.AsyncApiPostTask;
import task.AsyncApiTask;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.PlayerListener;
import com.belrerel.store.sdk.ksyunplayer.PlayerManager;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store205.R;

import image.ImageLoader;
import config.AppConfig;
import api.ApiConstants;
import api.CommonParams;
import tools.KeyboardUtil;
import tools.ViewAnimUtil;
import share.ShareUtil;
import data.DataItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lint suppression covers the inflate calls below that pass a null parent: the loading footer
 * and each adapter row.
 */
@SuppressLint("InflateParams")
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
	/** 播放器模式 **/
	public static int playMode = -1;
	/** 播放地址 **/
	public static String playUrl;
	/** 播放主题 **/
	public static String playTitle;
	/** 播放事件 **/
	public static PlayerListener playerListener;
	/** 是否继续播放 **/
	public static boolean keepPlaying = false;
	/** 是否是直播 **/
	static boolean isLive = false;
	/** 播放视频id **/
	static String videoId = "";
	
	/** 发送评论按钮 **/
	TextView sendButton;
	/** 评论列表刷新 **/
	NewPullToRefreshView commentRefreshView;
	/** 评论列表数据 **/
	ListView commentListView;
	/** 页面加载进度 **/
	private View loadingView;
	/**
	 * loadingLayout and noDataView both live inside loadingView, which initViews adds as the
	 * footer of the comment list.
	 */
	LinearLayout loadingLayout;
	/** 空数据信息 **/
	TextView noDataView;
	/** 屏幕宽度 **/
	private int screenWidth;
	/** 选集列表 **/
	String[] urlList;
	/** 评论适配器 **/
	CommentAdapter commentAdapter;
	AnthologyAdapter anthologyAdapter;
	RecommendAdapter recommendAdapter;

	/**
	 * Root layout: the load and send methods pass it to their API tasks as the parent view, and
	 * initViews adds a global-layout listener to its tree.
	 */
	View rootView;
	/** 播放器 **/
	KSYunMediaPlayer player;

	private RelativeLayout leftReturnButton;
	private ScrollView videoInfoScrollView;
	private LinearLayout commentLayout;
	TextView commentNumView;
	private ImageView collectionImage;
	private ImageView shareImage;
	RelativeLayout videoInfoLayout;
	/** 视频标题 **/
	TextView videoTitleView;
	/** 视频详细 **/
	TextView videoDetailView;
	/** 视频选集 **/
	RelativeLayout videoSelectLayout;
	/** 相关推荐 **/
	RelativeLayout videoRecommendLayout;
	/** 选集列表 **/
	GridViewForScrollView videoListGridView;
	/** 推荐列表 **/
	ListViewForScrollView videoRecommendListView;

	/**
	 * allCommentLayout and videoInfoScrollView trade places through 300 ms animations in onClick:
	 * opening comments hides the info, and closing reverses it.
	 */
	private LinearLayout allCommentLayout;
	private ImageView closeCommentImage;
	
	/** 头像 **/
	private RoundImageView headImage;
	/** 评论编辑 **/
	EditText commentEditText;
	/**
	 * Null until filled; CommentAdapter.getCount reports 0 for a null list.
	 */
	ArrayList<DataItem<String, Object>> commentList = null;
	/** 是否正在加载数据 **/
	boolean isLoading = false;
	/** 是否还有更多数据 **/
	boolean hasMore = true;
	/**
	 * resetCommentState sets this back to null.
	 */
	ArrayList<DataItem<String, Object>> recommendList = null;
	/** 选集选择中选择的集数 **/
	int selectedIndex = 0;
	/** 是否可以发送 **/
	boolean canSend = false;
	/** 分享标题 **/
	String shareTitle = "";
	/** 分享摘要 **/
	String shareContent = "";
	/** 分享链接 **/
	String shareUrl = "";
	/** 视频地址 **/
	final String[] videoUrls = { 
			"rtmp://live.hkstv.hk.lxdns.com/live/hks",
			"http://playback.ks.zb.mi.com/record/live/107578_1467605748/hls/107578_1467605748.m3u8",
			"http://media.example/2017-01-10_58749ddaebbfc.mp4" };
	/** 推出后台时是否暂停 **/
	private boolean isPaused = false;

	/**
	 * 启动点播
	 */
	public static void launch(Context context, int playMode, String playPath, String title, String vid) {
		// Values go into static fields rather than Intent extras, so each launch overwrites what
		// any earlier instance would read.
		VideoDetailActivity.playMode = playMode;
		VideoDetailActivity.playUrl = playPath;
		VideoDetailActivity.playTitle = title;
		VideoDetailActivity.isLive = false;
		VideoDetailActivity.videoId = vid;
		Intent intent = new Intent(context, VideoDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动直播
	 */
	public static void launchLive(Context context, String playPath, String title, String vid) {
		// Mode 3 is stored for live streams, but the live branch of setupPlayer reads only isLive
		// and playUrl.
		VideoDetailActivity.playMode = 3;
		VideoDetailActivity.playUrl = playPath;
		VideoDetailActivity.playTitle = title;
		VideoDetailActivity.isLive = true;
		VideoDetailActivity.videoId = vid;
		Intent intent = new Intent(context, VideoDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化播放器
	 */
	private void setupPlayer() {
		// Cleared on every setup, so onDestroy stops playback unless keepPlaying is set true again
		// later.
		keepPlaying = false;
		// Live streams play through playWithDetail and setplay with no title, and the live branch
		// does not register the player with PlayerManager.
		if (isLive) {
			player.playWithDetail(playUrl, "", false, "");
			player.setplay(KSYunMediaPlayer.ACTION_PLAY);
			player.playWithDetail(playUrl, "", false, "");
			player.setplay(KSYunMediaPlayer.ACTION_PLAY);
		} else {
			// On-demand play uses the title and mode, builds the texture view, then makes this
			// player current in PlayerManager; any player that was current is sent onCompletion
			// first, before the swap.
			player.playInNormalMode(playUrl, playTitle);
			player.setState(playMode);
			player.needsRestore = true;
			player.createTextureView();
			if (PlayerManager.getInstance().currentPlayer != null)
				PlayerManager.getInstance().currentPlayer.onCompletion();
			PlayerManager.getInstance().currentPlayer = player;
		}
	}

	/**
	 * Binds every view, sizes the player and registers listeners. onCreate calls it after
	 * setContentView and after screenWidth is measured, and setupPlayer depends on the player
	 * bound here.
	 */
	private void initViews() {
		rootView = findViewById(R.id.layout);
		player = (KSYunMediaPlayer) findViewById(R.id.videoplayer);
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		videoInfoScrollView = (ScrollView) findViewById(R.id.video_all_info_rl);
		commentLayout = (LinearLayout) findViewById(R.id.the_comment_layout);
		commentNumView = (TextView) findViewById(R.id.comment_num_tv);
		collectionImage = (ImageView) findViewById(R.id.collection_iv);
		shareImage = (ImageView) findViewById(R.id.share_iv);
		videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_rl);
		videoTitleView = (TextView) findViewById(R.id.video_title_tv);
		videoDetailView = (TextView) findViewById(R.id.video_detail_tv);
		videoSelectLayout = (RelativeLayout) findViewById(R.id.video_select_rl);
		videoRecommendLayout = (RelativeLayout) findViewById(R.id.video_recommend_rl);
		videoListGridView = (GridViewForScrollView) findViewById(R.id.video_list_gridview);
		videoRecommendListView = (ListViewForScrollView) findViewById(R.id.video_recommend_listview);
		allCommentLayout = (LinearLayout) findViewById(R.id.all_comment_rl);
		closeCommentImage = (ImageView) findViewById(R.id.close_comment_iv);
		headImage = (RoundImageView) findViewById(R.id.head_image);
		commentEditText = (EditText) findViewById(R.id.edit_comment_et);
		sendButton = (TextView) findViewById(R.id.btn_send);
		commentRefreshView = (NewPullToRefreshView) findViewById(R.id.comment_refresh_view);
		commentListView = (ListView) findViewById(R.id.all_comment_listview);
		// Inflated without a parent, then added as a footer, so the loading row and the empty-data
		// text scroll at the end of the comment list.
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noDataView = (TextView) loadingView.findViewById(R.id.noGoods);
		RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
		// 16:9 box from the width; a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels,
		// because integer division drops the .5.
		playerParams.height = screenWidth * 9 / 16;
		player.setLayoutParams(playerParams);
		// The footer goes on before any adapter is set, which older Android versions require for
		// ListView footers.
		commentListView.addFooterView(loadingView);
		// The scroll, pull-refresh, text-change and layout listeners each hold this activity, not
		// copies of its state.
		commentListView.setOnScrollListener(new CommentScrollListener(this));
		commentRefreshView.setOnHeaderRefreshListener(new CommentRefreshListener(this));
		commentEditText.addTextChangedListener(new CommentTextWatcher(this));
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
		leftReturnButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectionImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		closeCommentImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 重置评论状态并加载数据
	 */
	final void resetCommentState() {
		// Hides the empty-data text and resets the paging flags to idle with more pages available.
		// It then requests the first page from offset 0, with no forced refresh and no appending.
		noDataView.setVisibility(View.GONE);
		isLoading = false;
		hasMore = true;
		// Clears recommendList and commentAdapter; commentList itself is left as it is.
		recommendList = null;
		commentAdapter = null;
		loadComments(0, (ViewGroup)rootView, false, false);
	}

	/**
	 * 加载评论内容
	 * @param count 评论的起始序号
	 * @param parent 父容器
	 * @param forceUpdate 是否强制刷新
	 * @param addToTail 是否添加到尾部
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void loadComments(final int count, ViewGroup parent, boolean forceUpdate, final boolean addToTail) {
		// Request map: vid, a page size of 10, and the start offset count. For example, the first
		// page uses count 0, and later offsets come from the caller.
		HashMap fields = new HashMap();
		fields.put("vid", videoId);
		fields.put("num", 10);
		fields.put("count", count);
		fields.putAll(CommonParams.getCommonParams());
		// interface goes in after putAll, so it overrides any same key from the common parameters;
		// SignUtil.sign then signs the whole map.
		fields.put("interface", ApiConstants.VIDEO_COMMENT_LIST);
		String request = SignUtil.sign(fields);
		// parent goes to the task, while addToTail and forceUpdate go only to the callback; this
		// method itself does not read them.
		AsyncApiTask task = new AsyncApiTask("", this, parent, request);
		task.execute(new CommentLoadCallback(this, task, addToTail, forceUpdate));
	}

	/**
	 * 加载视频详细
	 * @param id 视频编号或者id
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void loadVideoDetail(String id) {
		// Same scheme as loadComments, with only vid ahead of the common parameters and the
		// interface name set last.
		HashMap fields = new HashMap();
		fields.put("vid", id);
		fields.putAll(CommonParams.getCommonParams());
		fields.put("interface", ApiConstants.VIDEO_DETAIL);
		String request = SignUtil.sign(fields);
		AsyncApiTask task = new AsyncApiTask("", this, (ViewGroup) rootView, request);
		task.execute(new VideoDetailCallback(this, task));
	}

	/**
	 * 发布评论
	 * @param content 评论内容
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sendComment(String content) {
		// Uses the login token from AppConfig.userInfo; onClick calls this only after checking
		// that the token is present.
		HashMap args = new HashMap();
		args.put("token", AppConfig.userInfo.get("token"));
		args.put("vid", videoId);
		// The comment text travels under the key comtent.
		args.put("comtent", content);
		args.putAll(CommonParams.getCommonParams());
		args.put("interface", ApiConstants.VIDEO_SEND_COMMENT);
		String request = SignUtil.sign(args);
		// Sent with AsyncApiPostTask, unlike the two loads, which use AsyncApiTask.
		AsyncApiPostTask task = new AsyncApiPostTask("", this, (ViewGroup) rootView, request);
		task.execute(new SendCommentCallback(VideoDetailActivity.this, task));
	}

	/**
	 * 评论列表适配器
	 */
	class CommentAdapter extends BaseAdapter {
		/**
		 * Holds the list reference it is given rather than a copy made here.
		 */
		private ArrayList<DataItem<String, Object>> comments;
		private LayoutInflater inflater = null;

		public CommentAdapter(Context context, ArrayList<DataItem<String, Object>> comments) {
			this.comments = comments;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return comments != null ? comments.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return comments.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View v, ViewGroup vg) {
			CommentViewHolder holder;
			// Rows are recycled: a row is inflated and its holder stored as the tag only when no
			// view is passed back for reuse.
			if (v == null) {
				holder = new CommentViewHolder();
				v = inflater.inflate(R.layout.video_detail_comment_listview_item, null);
				holder.headImage = (RoundImageView) v.findViewById(R.id.head_image);
				holder.nameView = (TextView) v.findViewById(R.id.the_name);
				holder.timeView = (TextView) v.findViewById(R.id.the_time);
				holder.contentView = (TextView) v.findViewById(R.id.the_content);
				v.setTag(holder);
			} else {
				holder = (CommentViewHolder) v.getTag();
			}
			// An empty list returns the bare row with nothing bound.
			if (comments == null || comments.size() == 0)
				return v;
			// The name line shows the nickname in quotes when present. Otherwise it shows the
			// phone as formatted by ViewAnimUtil.formatPhone, where phone is an empty string if
			// both are missing.
			String phone = "";
			if (comments.get(position).get("phone") != null && !comments.get(position).get("phone").equals("")) {
				phone = comments.get(position).get("phone").toString();
			}
			String name = "";
			if (comments.get(position).get("nick") != null && !comments.get(position).get("nick").equals("")) {
				name = comments.get(position).get("nick").toString();
			}
			if (!name.equals("")) {
				holder.nameView.setText(getResources().getString(R.string.user) + "\t'" + name + "'");
			} else {
				holder.nameView.setText(getResources().getString(R.string.user) + ViewAnimUtil.formatPhone(phone));
			}
			// A missing clogo falls back to the default avatar, so a recycled row does not keep
			// another user's picture.
			if (comments.get(position).get("clogo") != null && !comments.get(position).get("clogo").equals("")) {
				ImageLoader.display(comments.get(position).get("clogo").toString(), holder.headImage, ImageView.ScaleType.CENTER_CROP);
			} else {
				holder.headImage.setImageResource(R.drawable.grzx_tx);
			}
			if (comments.get(position).get("comtent") != null && !comments.get(position).get("comtent").equals("")) {
				holder.contentView.setText(comments.get(position).get("comtent").toString());
			} else {
				// Cleared explicitly for the same recycling reason.
				holder.contentView.setText("");
			}
			String time = "";
			// An addtime that is missing, empty or "0" leaves time empty before it goes through
			// TimeUtil.formatTime and the send_time format.
			if (comments.get(position).get("addtime") != null && !comments.get(position).get("addtime").equals("") && !comments.get(position).get("addtime").equals("0")) {
				time = comments.get(position).get("addtime").toString();
			}
			holder.timeView.setText(String.format(getResources().getString(R.string.send_time), TimeUtil.formatTime(time)));
			return v;
		}

		class CommentViewHolder {
			public RoundImageView headImage;
			public TextView nameView;
			public TextView timeView;
			public TextView contentView;
		}
	}

	class AnthologyAdapter extends BaseAdapter {
		String[] urls;
		private LayoutInflater inflater = null;

		public AnthologyAdapter(Context context, String[] urls) {
			this.urls = urls;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return urls != null ? urls.length : 0;
		}

		@Override
		public Object getItem(int i) {
			return urls[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View v, ViewGroup vg) {
			AnthologyViewHolder holder;
			if (v == null) {
				holder = new AnthologyViewHolder();
				v = inflater.inflate(R.layout.video_detail_anthology_item_lay, null);
				holder.numView = (TextView) v.findViewById(R.id.anthology_num);
				holder.playImage = (ImageView) v.findViewById(R.id.play_image);
				v.setTag(holder);
			} else {
				holder = (AnthologyViewHolder) v.getTag();
			}
			// The play icon is hidden on every bind, so a recycled cell shows it only if it is at
			// selectedIndex.
			holder.playImage.setVisibility(View.GONE);
			if (urls == null || urls.length == 0)
				return v;
			// The cell at selectedIndex shows the play icon instead of a number. Other cells show
			// position + 1, so index 0 reads 1 and index 4 reads 5.
			if (position == selectedIndex) {
				holder.numView.setText("");
				holder.playImage.setVisibility(View.VISIBLE);
			} else {
				holder.numView.setText(String.valueOf(position + 1));
				holder.playImage.setVisibility(View.GONE);
			}
			// A new listener per bind carries the current position, replacing the one a recycled
			// cell held.
			holder.numView.setOnClickListener(new AnthologyClickListener(this, position));
			return v;
		}

		class AnthologyViewHolder {
			public TextView numView;
			public ImageView playImage;
		}
	}

	class RecommendAdapter extends BaseAdapter {
		ArrayList<DataItem<String, Object>> items;
		private LayoutInflater inflater = null;

		public RecommendAdapter(Context context, ArrayList<DataItem<String, Object>> items) {
			this.items = items;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View v, ViewGroup vg) {
			RecommendViewHolder holder;
			if (v == null) {
				holder = new RecommendViewHolder();
				v = inflater.inflate(R.layout.video_detail_recommend_listview_item, null);
				holder.itemLayout = (RelativeLayout) v.findViewById(R.id.listview_item);
				holder.picView = (ImageView) v.findViewById(R.id.pic);
				holder.titleView = (TextView) v.findViewById(R.id.the_name);
				holder.contentView = (TextView) v.findViewById(R.id.the_content);
				v.setTag(holder);
			} else {
				holder = (RecommendViewHolder) v.getTag();
			}
			if (items == null || items.size() == 0)
				return v;
			String url = "";
			if (items.get(position).get("src") != null && !items.get(position).get("src").equals("")) {
				url = items.get(position).get("src").toString();
			}
			// An item with no src still goes to ImageLoader.display, with an empty url.
			ImageLoader.display(url, holder.picView, ImageView.ScaleType.CENTER_CROP);
			String title = "";
			if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
				title = items.get(position).get("title").toString();
				holder.titleView.setText(title);
			}
			if (items.get(position).get("des") != null && !items.get(position).get("des").equals("")) {
				holder.contentView.setText(items.get(position).get("des").toString());
			}
			// The listener gets the title read above, which is empty when the item has none.
			holder.itemLayout.setOnClickListener(new RecommendClickListener(this, position, title));
			return v;
		}

		class RecommendViewHolder {
			public RelativeLayout itemLayout;
			public ImageView picView;
			public TextView titleView;
			public TextView contentView;
		}
	}

	/**
	 * On a press, KeyboardUtil decides whether to hide the keyboard for the focused view. That
	 * check is skipped when no view or the send button holds focus. Other events go straight to
	 * the window, and fall to onTouchEvent only if the window leaves them unhandled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null && v.getId() != R.id.btn_send && KeyboardUtil.shouldHideKeyboard(v, ev))
				KeyboardUtil.hideKeyboard(this, v);
			return super.dispatchTouchEvent(ev);
		} else {
			return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Same steps as the hardware back in onKeyDown: clear the full-screen flag, call
			// stopIfNotFullScreen, then finish.
			case R.id.left_return_btn:
				ViewAnimUtil.animateClick(leftReturnButton, 0.85f);
				KSYunMediaPlayer.isFullScreenActive = false;
				KSYunMediaPlayer.stopIfNotFullScreen();
				this.finish();
				break;
			case R.id.btn_send:
				// Sending needs canSend set and non-empty text; otherwise the press does nothing,
				// not even the click animation.
				if (!canSend)
					break;
				String content = commentEditText.getText().toString();
				if (content.equals("") || content.length() <= 0)
					break;
				ViewAnimUtil.animateClick(sendButton, 0.9f);
				// With no user info or an empty token, the login screen opens instead and the text
				// stays in the edit box.
				if (AppConfig.userInfo == null || AppConfig.userInfo.equals("")
						|| AppConfig.userInfo.get("token") == null
						|| AppConfig.userInfo.get("token").equals("")) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					sendComment(content);
				}
				break;
			case R.id.the_comment_layout:
				ViewAnimUtil.animateClick(commentLayout, 0.9f);
				ViewAnimUtil.animateOut(videoInfoScrollView, 300);
				ViewAnimUtil.animateIn(allCommentLayout, 300);
				break;
			case R.id.collection_iv:
				// The collection icon only animates here.
				ViewAnimUtil.animateClick(collectionImage, 0.9f);
				break;
			case R.id.share_iv:
				ViewAnimUtil.animateClick(shareImage, 0.9f);
				// Shares whatever shareTitle, shareContent and shareUrl hold at the moment of the
				// press; until they are assigned, they are empty strings.
				ShareUtil.share(VideoDetailActivity.this, shareTitle, shareContent, shareUrl);
				break;
			case R.id.close_comment_iv:
				ViewAnimUtil.animateClick(closeCommentImage, 0.85f);
				ViewAnimUtil.animateIn(videoInfoScrollView, 300);
				ViewAnimUtil.animateOut(allCommentLayout, 300);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced here; the player area is sized from the portrait width.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.video_detail_player);
		StatusBarUtil.setStatusBarColor(this, Color.BLACK);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Read before initViews, which derives the player height from it.
		screenWidth = outMetrics.widthPixels;
		initViews();
		// setupPlayer needs the player bound by initViews and the statics set by launch or
		// launchLive.
		setupPlayer();
		playerListener = new PlayerEventListener(this);
		// Two independent requests; the comment load goes through resetCommentState so the paging
		// flags start fresh.
		loadVideoDetail(videoId);
		resetCommentState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// keepPlaying is false after setupPlayer, so by default destroying the screen stops
		// playback; if it is true, the player is left running.
		if (!keepPlaying) {
			KSYunMediaPlayer.isFullScreenActive = false;
			KSYunMediaPlayer.stopIfNotFullScreen();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled fully here and returns true, so the default back handling in super does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			KSYunMediaPlayer.isFullScreenActive = false;
			KSYunMediaPlayer.stopIfNotFullScreen();
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isPaused lets onResume restart only playback that this onPause stopped, so the first
		// resume after onCreate, or one after leaving before anything played, does not call start.
		// Playback handed to full screen still counts as playing here.
		if (player.playState == KSYunMediaPlayer.STATE_PLAYING) {
			// Pauses the media player held by PlayerManager; player only records the new state.
			PlayerManager.getInstance().mediaPlayer.pause();
			player.setState(KSYunMediaPlayer.STATE_PAUSED);
			isPaused = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a pause recorded by onPause leads to a restart here.
		if (isPaused) {
			isPaused = false;
			PlayerManager.getInstance().mediaPlayer.start();
			player.setState(KSYunMediaPlayer.STATE_PLAYING);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so an avatar set in userInfo while another screen was on top
		// appears on return.
		if (AppConfig.userInfo != null && AppConfig.userInfo.get("clogo") != null && !AppConfig.userInfo.get("clogo").equals("")) {
			ImageLoader.display(AppConfig.userInfo.get("clogo"), headImage, ImageView.ScaleType.CENTER_CROP);
		}
	}
}
