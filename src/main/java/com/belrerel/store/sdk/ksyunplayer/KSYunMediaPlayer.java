/*
 * Provides a video view with its own control layer that drives the single media player held by
 * PlayerManager. The layer has a cover, a thumbnail, a start button, a loading spinner, a seek
 * bar, a thin progress bar, a title and a detail button. A play* method binds a URL and leaves the
 * view in STATE_PREPARED. A start tap then goes through setplay, which makes this view the current
 * player, adds a fresh TextureView and asks PlayerManager to load the URL; the PlaybackListener
 * callbacks attach the surface, update progress and move playState on. Entering full screen parks
 * this view in PlayerManager.fullScreenPlayer and hands the player to a separate activity, and
 * exitFullScreen hands it back through restoreFromFullScreen. The timers and lastExitTime are
 * static, so every instance shares one hide timer, one progress timer and one switch timestamp.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;
import com.belrerel.store205.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.util.Timer;

/**
 * One shared media player in PlayerManager serves every instance, and PlayerManager.currentPlayer
 * is the view that owns it. playState is -1 before any play* call, then STATE_LOADING,
 * STATE_PLAYING, STATE_PAUSED, STATE_PREPARED (ready with the start button shown) or STATE_ERROR.
 */
@SuppressLint("NewApi")
public class KSYunMediaPlayer extends FrameLayout
        implements View.OnClickListener,
                   PlayerManager.PlaybackListener {
    /**
     * Action codes that ControlClickListener passes to dispatchControlClick. ACTION_PLAY and
     * ACTION_THUMB are also passed to setplay, which handles a thumbnail tap differently when the
     * view is not prepared.
     */
    private static final int ACTION_DETAIL = 6;
    private static final int ACTION_BACK = 4;
    private static final int ACTION_THUMB = 5;
    /**
     * Null leaves the scale type from the layout in place.
     */
    private static ImageView.ScaleType thumbScaleType = null;
    private static final int ACTION_FULLSCREEN = 3;
    public static final int ACTION_PLAY = 2;
    private static final int ACTION_CONTROLS = 1;
    /**
     * Compared against lastExitTime with >=, so a call exactly 5000 ms after a switch is handled
     * and one at 4999 ms is ignored.
     */
    private static final int MIN_INTERVAL_MS = 5000;
    /**
     * With the initial value -1, which matches none of these, setState only stores the number,
     * toggleControls does nothing, and setplay does nothing beyond its empty-URL check.
     */
    public static final int STATE_PAUSED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 4;
    public static final int STATE_PREPARED = 3;
    /**
     * Both timers are static, so starting one in any instance cancels the one that another
     * instance started.
     */
    private static Timer progressTimer;
    private static Timer hideControlsTimer;
    /**
     * Starts at 0, so the first play binding or resume is never inside the quiet period.
     */
    private static long lastExitTime;
    /**
     * True from launching the full-screen activity until one of the exit paths runs; while it is
     * true, stopIfNotFullScreen leaves the player running.
     */
    public static boolean isFullScreenActive = false;
    /**
     * When true, the full-screen shrink and back buttons take closeFullScreen, which hands nothing
     * back; otherwise they take exitFullScreen.
     */
    public static boolean finishOnExit = false;
    private String detailUrl;
    private String videoUrl;
    private String videoTitle;
    private TextureView textureView = null;
    /**
     * Captured from this view's TextureView in onPrepared and handed to the shared player.
     */
    SurfaceTexture videoSurfaceTexture = null;
    View.OnTouchListener seekbarOnTouchListener;
    /**
     * Set by the play* binders. It picks the shrink or enlarge icon, lets the title show and keeps
     * the detail button GONE.
     */
    boolean isFullScreen = false;
    private boolean showTitle = false;
    private boolean isAudio = false;
    boolean hideDetail = false;
    /**
     * True only after onPrepared has started playback. setplay and onError clear it, and
     * onCompletion notifies VideoDetailActivity.playerListener only while it is set.
     */
    boolean isVideoStarted = false;
    public int playState = -1;
    /**
     * While true, updateProgressAndTime leaves both bars where they are, so polled progress does
     * not move them during a seek.
     */
    boolean isSeeking = false;
    /**
     * When set, the next onCompletion or releaseAndExit also completes
     * PlayerManager.fullScreenPlayer once and then clears the flag.
     */
    public boolean needsRestore = false;
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new SurfaceListener(this);
    int pendingSeekPosition = 0;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener(this);
    private View.OnTouchListener seekBarTouchListener = new SeekBarTouchListener(this);
    private RelativeLayout parentView;
    private ImageView coverImage;
    private TextView videoDetailButton;
    public ImageView thumbImage;
    public ImageView startButton;
    ProgressBar loadingBar;
    LinearLayout bottomControl;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressSeekBar;
    private ImageView fullscreenButton;
    /**
     * Thin bar shown on its own when the controls are hidden while playing or paused. It gets the
     * same max, progress and secondary progress as progressSeekBar.
     */
    ProgressBar bottomProgressBar;
    private LinearLayout titleContainer;
    private ImageView backButton;
    private TextView titleText;

    /**
     * Binds one control to a fixed action code, so that a single dispatch method handles every
     * control.
     */
    class ControlClickListener implements View.OnClickListener {
        private int action;
        private View targetView;

        public ControlClickListener(int action, View target) {
            this.action = action;
            this.targetView = target;
        }

        @Override
        public void onClick(View v) {
            KSYunMediaPlayer.this.dispatchControlClick(this.action, this.targetView);
        }
    }

    /**
     * Progress and current time receive the same value because updateProgress sets both bars' max
     * to the duration in milliseconds. The time labels update even during a seek.
     */
    private void updateProgressAndTime(int progress, int currentTimeMs, int totalTimeMs) {
        if (!this.isSeeking) {
            this.progressSeekBar.setProgress(progress);
            this.bottomProgressBar.setProgress(progress);
        }
        this.currentTimeText.setText(TimeUtil.formatTime(currentTimeMs));
        this.totalTimeText.setText(TimeUtil.formatTime(totalTimeMs));
    }

    /**
     * Start and thumbnail taps go on to setplay. The other actions are handled here.
     */
    private void dispatchControlClick(int action, View targetView) {
        switch (action) {
            case ACTION_CONTROLS:
                // On the error screen a tap anywhere acts like the start button, which sends
                // setplay down its restart path.
                if (this.playState == STATE_ERROR) {
                    this.startButton.performClick();
                    break;
                } else {
                    // Toggling and then scheduling the hide means controls shown by this tap
                    // disappear again after 2500 ms.
                    toggleControls();
                    startHideControlsTimer();
                    break;
                }
            case ACTION_PLAY:
                setplay(ACTION_PLAY);
                break;
            case ACTION_FULLSCREEN:
                if (this.isFullScreen) {
                    isFullScreenActive = false;
                    if (finishOnExit) {
                        closeFullScreen();
                    } else {
                        exitFullScreen();
                    }
                } else {
                    // The player is paused and detached from this view's surface, and the view is
                    // parked as fullScreenPlayer. currentPlayer is cleared, so setplay,
                    // stopIfNotFullScreen and the detail action do not complete this view
                    // meanwhile. The activity receives the current playState to resume from.
                    VideoDetailActivity.keepPlaying = true;
                    PlayerManager.getInstance().mediaPlayer.pause();
                    PlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
                    PlayerManager.getInstance().fullScreenPlayer = this;
                    PlayerManager.getInstance().currentPlayer = null;
                    isFullScreenActive = true;
                    KSYVideoPlayerFullScreenActivity.launch(getContext(), this.playState, this.videoUrl, this.videoTitle);
                }
                // Both entering and leaving full screen stamp this time. playWithDetail and
                // resumeStateIfStable ignore calls for MIN_INTERVAL_MS afterwards, so a list
                // rebinding during the switch does not reset the handed-over state.
                lastExitTime = System.currentTimeMillis();
                break;
            // Both exit methods reset isFullScreenActive and stamp lastExitTime themselves.
            case ACTION_BACK:
                if (finishOnExit) {
                    closeFullScreen();
                } else {
                    exitFullScreen();
                }
                break;
            case ACTION_THUMB:
                setplay(ACTION_THUMB);
                break;
            case ACTION_DETAIL:
                // The current owner is completed first, which releases the shared player and
                // resets its UI to ready, before the detail screen opens.
                if (PlayerManager.getInstance().currentPlayer != null) {
                    PlayerManager.getInstance().currentPlayer.onCompletion();
                }
                VideoDetailActivity.launchLive(getContext(), this.videoUrl, this.videoTitle, this.detailUrl);
                break;
        }
    }

    /**
     * Inflates the control layout into this FrameLayout and wires each control to an action. The
     * TextureView is not part of the layout; createTextureView adds it later at index 0 of
     * parentView.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.jc_layout_video_control_view, this);
        this.parentView = (RelativeLayout) findViewById(R.id.parentview);
        this.coverImage = (ImageView) findViewById(R.id.cover);
        this.videoDetailButton = (TextView) findViewById(R.id.btn_videodetail);
        this.thumbImage = (ImageView) findViewById(R.id.thumb);
        this.startButton = (ImageView) findViewById(R.id.start);
        this.loadingBar = (ProgressBar) findViewById(R.id.loading);
        this.bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        this.currentTimeText = (TextView) findViewById(R.id.current);
        this.totalTimeText = (TextView) findViewById(R.id.total);
        this.progressSeekBar = (SeekBar) findViewById(R.id.progress);
        this.fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        this.bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        this.titleContainer = (LinearLayout) findViewById(R.id.title_container);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.titleText = (TextView) findViewById(R.id.title);
        if (thumbScaleType != null) {
            this.thumbImage.setScaleType(thumbScaleType);
        }
        this.parentView.setOnClickListener(new ControlClickListener(ACTION_CONTROLS, this.parentView));
        this.startButton.setOnClickListener(new ControlClickListener(ACTION_PLAY, this.startButton));
        this.fullscreenButton.setOnClickListener(new ControlClickListener(ACTION_FULLSCREEN, this.fullscreenButton));
        this.backButton.setOnClickListener(new ControlClickListener(ACTION_BACK, this.backButton));
        this.thumbImage.setOnClickListener(new ControlClickListener(ACTION_THUMB, this.thumbImage));
        this.videoDetailButton.setOnClickListener(new ControlClickListener(ACTION_DETAIL, this.videoDetailButton));
        this.progressSeekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
        this.progressSeekBar.setOnTouchListener(this.seekBarTouchListener);
        this.progressSeekBar.setEnabled(true);
    }

    /**
     * All three constructors build the same control tree through initViews.
     */
    public KSYunMediaPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public KSYunMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KSYunMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Static hook that stops whatever is playing inline, and does nothing while a full-screen
     * session holds the player. The current owner loses its TextureView and returns to its ready
     * UI through onCompletion, which also releases the player. The separate cancel still stops the
     * progress timer when there is no current owner.
     */
    public static void stopIfNotFullScreen() {
        if (!isFullScreenActive) {
            PlayerManager.getInstance().mediaPlayer.stop();
            if (PlayerManager.getInstance().currentPlayer != null) {
                PlayerManager.getInstance().currentPlayer.clearSurface();
                PlayerManager.getInstance().currentPlayer.onCompletion();
            }
            if (progressTimer != null) {
                progressTimer.cancel();
            }
        }
    }

    /**
     * From STATE_PAUSED it restarts the player, moves to STATE_PLAYING and starts a
     * ProgressRunnable thread. From STATE_PLAYING it only calls start again, and other states do
     * nothing. The controls are not redrawn here.
     */
    final void resumePlayback() {
        if (this.playState == STATE_PAUSED) {
            PlayerManager.getInstance().mediaPlayer.start();
            this.playState = STATE_PLAYING;
            new Thread(new ProgressRunnable(this)).start();
        } else if (this.playState == STATE_PLAYING) {
            PlayerManager.getInstance().mediaPlayer.start();
        }
    }

    /**
     * Position and duration are longs in milliseconds, narrowed to int. Both bars use the duration
     * as max, so at 30000 of 120000 ms they stand at a quarter.
     */
    final void updateProgress() {
        int currentMs = (int) PlayerManager.getInstance().mediaPlayer.getCurrentPosition();
        int totalMs = (int) PlayerManager.getInstance().mediaPlayer.getDuration();
        this.progressSeekBar.setMax(totalMs);
        this.bottomProgressBar.setMax(totalMs);
        updateProgressAndTime(currentMs, currentMs, totalMs);
    }

    /**
     * One-shot hide after 2500 ms. A new Timer is built each time because a cancelled
     * java.util.Timer cannot schedule again.
     */
    final void startHideControlsTimer() {
        cancelHideControlsTimer();
        hideControlsTimer = new Timer();
        hideControlsTimer.schedule(new HideControlsTask(this), 2500);
    }

    final void cancelHideControlsTimer() {
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
    }

    /**
     * Runs ProgressTimerTask at once and then every 300 ms on the timer's own thread, replacing
     * any earlier progress timer.
     */
    final void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this), 0, 300);
    }

    /**
     * The reference is kept after cancelling; calling cancel again on a cancelled Timer has no
     * effect.
     */
    final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    private void toggleControls() {
        if (this.playState == STATE_LOADING) {
            // A visible bottom bar counts as "controls shown". States -1, STATE_PREPARED and
            // STATE_ERROR do nothing here.
            if (this.bottomControl.getVisibility() == View.VISIBLE) {
                showCoverOnly();
            } else {
                showLoadingUi();
            }
        } else if (this.playState == STATE_PLAYING) {
            // While playing or paused, hiding the controls leaves only the thin bottom progress
            // bar visible.
            if (this.bottomControl.getVisibility() == View.VISIBLE) {
                showPlayingProgressOnly();
            } else {
                showPlayingUi();
            }
        } else if (this.playState == STATE_PAUSED) {
            if (this.bottomControl.getVisibility() == View.VISIBLE) {
                showPausedProgressOnly();
            } else {
                showPausedUi();
            }
        }
    }

    /**
     * Ready layout with the cover, thumbnail and start button, and both progress bars hidden.
     * updateStartButtonImage shows the play icon here for STATE_PREPARED.
     */
    private void showReadyUi() {
        setTitleVisibility(View.VISIBLE);
        this.bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        this.startButton.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.VISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartButtonImage();
    }

    /**
     * The bottom bar is made VISIBLE here, which toggleControls reads as controls shown. setplay
     * hides it again right after calling this.
     */
    private void showLoadingUi() {
        setTitleVisibility(View.VISIBLE);
        this.bottomControl.setVisibility(View.VISIBLE);
        setVideoDetailVisibility(View.GONE);
        this.startButton.setVisibility(View.INVISIBLE);
        this.loadingBar.setVisibility(View.VISIBLE);
        setThumbVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * loadingBar is left as it was, so a spinner shown by onInfo keeps spinning when the controls
     * are hidden during loading.
     */
    private void showCoverOnly() {
        setTitleVisibility(View.INVISIBLE);
        this.bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        this.startButton.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a buffering percentage into milliseconds to match the bars' duration-based max; 40
     * percent of 120000 ms gives 48000. The cast binds to the duration before the multiply, and a
     * negative result leaves both bars unchanged.
     */
    private void setProgressBuffered(int percent) {
        int bufferedMs = (int) PlayerManager.getInstance().mediaPlayer.getDuration() * percent / 100;
        if (bufferedMs >= 0) {
            this.progressSeekBar.setSecondaryProgress(bufferedMs);
            this.bottomProgressBar.setSecondaryProgress(bufferedMs);
        }
    }

    /**
     * Static, so it affects only instances constructed after it is set.
     */
    public static void setThumbImageViewScaleType(ImageView.ScaleType scaleType) {
        thumbScaleType = scaleType;
    }

    /**
     * isAudio is set by the play* binders when the URL contains .mp3. The thumbnail then stays
     * visible in every UI state, including playing.
     */
    private void setThumbVisibility(int targetVisibility) {
        if (this.isAudio) {
            this.thumbImage.setVisibility(View.VISIBLE);
        } else {
            this.thumbImage.setVisibility(targetVisibility);
        }
    }

    /**
     * The title appears only when enabled or in full screen. Otherwise it is INVISIBLE, which
     * keeps its layout space.
     */
    final void setTitleVisibility(int targetVisibility) {
        if (this.showTitle) {
            this.titleContainer.setVisibility(targetVisibility);
        } else if (this.isFullScreen) {
            this.titleContainer.setVisibility(targetVisibility);
        } else {
            this.titleContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The detail button stays GONE without a detail URL, in full screen, or when hidden by
     * playInNormalMode.
     */
    final void setVideoDetailVisibility(int targetVisibility) {
        if (this.detailUrl == null || this.detailUrl.equals("")) {
            this.videoDetailButton.setVisibility(View.GONE);
        } else if (this.isFullScreen) {
            this.videoDetailButton.setVisibility(View.GONE);
        } else if (this.hideDetail) {
            this.videoDetailButton.setVisibility(View.GONE);
        } else {
            this.videoDetailButton.setVisibility(targetVisibility);
        }
    }

    /**
     * Cover and thumbnail are hidden so the TextureView underneath shows. The detail button
     * appears only where setVideoDetailVisibility allows it.
     */
    private void showPlayingUi() {
        setTitleVisibility(View.VISIBLE);
        this.bottomControl.setVisibility(View.VISIBLE);
        setVideoDetailVisibility(View.VISIBLE);
        this.startButton.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartButtonImage();
    }

    private void showPlayingProgressOnly() {
        hideAllControls();
        this.bottomProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as showPlayingUi; only the start icon differs, because updateStartButtonImage
     * picks the play icon for STATE_PAUSED.
     */
    private void showPausedUi() {
        setTitleVisibility(View.VISIBLE);
        this.bottomControl.setVisibility(View.VISIBLE);
        setVideoDetailVisibility(View.VISIBLE);
        this.startButton.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartButtonImage();
    }

    private void showPausedProgressOnly() {
        hideAllControls();
        this.bottomProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Base for both progress-only layouts. An audio thumbnail still stays visible through
     * setThumbVisibility.
     */
    private void hideAllControls() {
        setTitleVisibility(View.INVISIBLE);
        this.bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        this.startButton.setVisibility(View.INVISIBLE);
        this.loadingBar.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The start button shows the error icon over the cover. A tap on it, or anywhere on the view,
     * restarts playback through setplay.
     */
    private void showErrorUi() {
        setTitleVisibility(View.INVISIBLE);
        this.bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        this.startButton.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartButtonImage();
    }

    /**
     * Pause icon only while playing, error icon only in STATE_ERROR, and the play icon for every
     * other value including -1.
     */
    private void updateStartButtonImage() {
        if (this.playState == STATE_PLAYING) {
            this.startButton.setImageResource(R.drawable.jc_click_video_pause_selector);
        } else if (this.playState == STATE_ERROR) {
            this.startButton.setImageResource(R.drawable.jc_click_video_error_selector);
        } else {
            this.startButton.setImageResource(R.drawable.jc_click_video_play_selector);
        }
    }

    /**
     * The TextureView always sits at index 0, under the control layers. Any earlier one is
     * replaced. The layout uses MATCH_PARENT with CENTER_IN_PARENT.
     */
    public void createTextureView() {
        if (this.parentView.getChildAt(0) instanceof TextureView) {
            this.parentView.removeViewAt(0);
        }
        this.textureView = new TextureView(getContext());
        this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
        this.textureView.setKeepScreenOn(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.parentView.addView(this.textureView, 0, layoutParams);
    }

    /**
     * Letterboxes the video. A TextureView stretches its content to the view size, so the
     * pre-scale shrinks it back to the video size and the pre-translate centres it. The post-scale
     * then enlarges it uniformly about the view centre.
     */
    public void fitVideoToView(int videoWidth, int videoHeight) {
        float widthRatio = (float) getWidth() / videoWidth;
        float heightRatio = (float) getHeight() / videoHeight;
        Matrix matrix = new Matrix();
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
        // The smaller ratio wins so the whole frame fits. For a 1080x1920 view and 1920x1080 video
        // the ratios are 0.5625 and about 1.78, giving a centred 1080x608 picture.
        if (widthRatio >= heightRatio) {
            matrix.postScale(heightRatio, heightRatio, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(widthRatio, widthRatio, getWidth() / 2, getHeight() / 2);
        }
        this.textureView.setTransform(matrix);
        postInvalidate();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // This acts only while loading. Here the shared player is attached to this
        // view's texture and started. The start button is hidden right after showPlayingUi shows
        // it.
        if (this.playState == STATE_LOADING) {
            this.videoSurfaceTexture = this.textureView.getSurfaceTexture();
            PlayerManager.getInstance().mediaPlayer.setSurfaceTexture(this.videoSurfaceTexture);
            PlayerManager.getInstance().mediaPlayer.setVideoScalingMode(1);
            PlayerManager.getInstance().mediaPlayer.start();
            this.playState = STATE_PLAYING;
            this.isVideoStarted = true;
            showPlayingUi();
            this.startButton.setVisibility(View.INVISIBLE);
            startHideControlsTimer();
            startProgressTimer();
        }
    }

    /**
     * Ignored while loading or prepared, so the secondary progress stays at the 0 that setplay and
     * setState set until playback has begun.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int bufferingProgress) {
        if (this.playState != STATE_PREPARED && this.playState != STATE_LOADING) {
            setProgressBuffered(bufferingProgress);
        }
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        // Only the spinner and the reload react: 701 and 10002 show the spinner, 3, 702 and 50001
        // hide it, 40020 reloads, and any other code is ignored.
        switch (what) {
            case 3:
                this.loadingBar.setVisibility(View.GONE);
                return;
            case 701:
                this.loadingBar.setVisibility(View.VISIBLE);
                return;
            case 702:
                this.loadingBar.setVisibility(View.GONE);
                return;
            case 10002:
                this.loadingBar.setVisibility(View.VISIBLE);
                return;
            case 40020:
                // Reload the stream at the current position
                PlayerManager.getInstance().mediaPlayer.reload(this.videoUrl, false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                return;
            case 50001:
                this.loadingBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Reads the size stored in PlayerManager rather than the callback arguments. Fitting is
        // skipped while either stored dimension is 0, which also keeps fitVideoToView from
        // dividing by zero.
        int videoWidth = PlayerManager.getInstance().videoWidth;
        int videoHeight = PlayerManager.getInstance().videoHeight;
        if (!(videoWidth == 0 || videoHeight == 0)) {
            PlayerManager.getInstance().mediaPlayer.setVideoScalingMode(1);
            fitVideoToView(videoWidth, videoHeight);
            this.textureView.requestLayout();
        }
    }

    /**
     * Binds a URL for the full-screen view. The title is always shown, and the state becomes
     * STATE_PREPARED without loading anything yet.
     */
    public void playInFullScreen(String videoUrl, String title) {
        this.videoUrl = videoUrl;
        this.videoTitle = title;
        this.showTitle = true;
        this.isFullScreen = true;
        this.hideDetail = false;
        this.playState = STATE_PREPARED;
        // isFullScreen was set just above, so the shrink icon is the one used.
        if (this.isFullScreen) {
            this.fullscreenButton.setImageResource(R.drawable.jc_shrink_video);
        } else {
            this.fullscreenButton.setImageResource(R.drawable.jc_enlarge_video);
        }
        this.titleText.setText(title);
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".mp3")) {
            this.isAudio = true;
        }
        showReadyUi();
    }

    /**
     * Binds an inline item with an optional detail link and resets it to STATE_PREPARED. If this
     * view currently owns the shared player, the player is stopped, so rebinding to a new URL ends
     * what the view was playing.
     */
    public void playWithDetail(String videoUrl, String title, boolean showTitle, String detailUrl) {
        // showTitle is applied even inside the MIN_INTERVAL_MS window. Everything else is ignored
        // there.
        this.showTitle = showTitle;
        // Ignore rebinding shortly after a full screen switch
        if (System.currentTimeMillis() - lastExitTime >= MIN_INTERVAL_MS) {
            this.detailUrl = detailUrl;
            this.videoUrl = videoUrl;
            this.videoTitle = title;
            this.isFullScreen = false;
            this.hideDetail = false;
            this.playState = STATE_PREPARED;
            if (this.isFullScreen) {
                this.fullscreenButton.setImageResource(R.drawable.jc_shrink_video);
            } else {
                this.fullscreenButton.setImageResource(R.drawable.jc_enlarge_video);
                // The back button belongs to the full-screen layout, so an inline binding hides
                // it.
                this.backButton.setVisibility(View.GONE);
            }
            // A URL containing .mp3 is treated as audio: the fullscreen button is hidden and the
            // thumbnail stays visible.
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".mp3")) {
                this.isAudio = true;
                this.fullscreenButton.setVisibility(View.GONE);
            } else {
                this.isAudio = false;
                this.fullscreenButton.setVisibility(View.VISIBLE);
            }
            this.titleText.setText(title);
            showReadyUi();
            if (PlayerManager.getInstance().currentPlayer == this) {
                PlayerManager.getInstance().mediaPlayer.stop();
            }
        }
    }

    /**
     * Like playWithDetail without the quiet-period check and without stopping the player. It
     * leaves the title text, detailUrl, and the fullscreen and back buttons' visibility as they
     * were, and keeps the detail button hidden through hideDetail.
     */
    public void playInNormalMode(String videoUrl, String title) {
        this.videoUrl = videoUrl;
        this.videoTitle = title;
        this.showTitle = false;
        this.isFullScreen = false;
        this.hideDetail = true;
        this.playState = STATE_PREPARED;
        if (this.isFullScreen) {
            this.fullscreenButton.setImageResource(R.drawable.jc_shrink_video);
        } else {
            this.fullscreenButton.setImageResource(R.drawable.jc_enlarge_video);
        }
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".mp3")) {
            this.isAudio = true;
        } else {
            this.isAudio = false;
        }
        showReadyUi();
    }

    /**
     * Crops instead of letterboxing: the same undo-and-centre steps, then the larger ratio, so the
     * video covers the view and overflows on one axis. For a 1080x1920 view and 1920x1080 video
     * the scale is about 1.78, giving a centred 3413x1920 picture.
     */
    public void fillVideoToView(int videoWidth, int videoHeight) {
        float widthRatio = (float) getWidth() / videoWidth;
        float heightRatio = (float) getHeight() / videoHeight;
        Matrix matrix = new Matrix();
        float scale = Math.max(widthRatio, heightRatio);
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        this.textureView.setTransform(matrix);
        postInvalidate();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        this.loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {
        // Codes other than -38 first go through setState(STATE_ERROR), which releases the player
        // and shows the error UI. The steps below then run for every code.
        if (what != -38) {
            setState(STATE_ERROR);
        }
        // Whatever the error code, the state ends at STATE_ERROR, so the next start tap goes
        // through the full restart path in setplay.
        this.playState = STATE_ERROR;
        cancelProgressTimer();
        cancelHideControlsTimer();
        setKeepScreenOn(false);
        showErrorUi();
        this.isVideoStarted = false;
        PlayerManager.getInstance().mediaPlayer.release();
    }

    /**
     * Runs on the full-screen instance and hands the player back to the inline view parked in
     * fullScreenPlayer, which must be non-null here. The player is paused and detached, and the
     * inline view becomes currentPlayer. That view receives this view's playState through
     * savedPlayState and redraws in restoreFromFullScreen, and then the activity finishes.
     */
    public void exitFullScreen() {
        KSYVideoPlayerFullScreenActivity.backToDetail = true;
        VideoDetailActivity.keepPlaying = false;
        isFullScreenActive = false;
        lastExitTime = System.currentTimeMillis();
        PlayerManager.getInstance().mediaPlayer.pause();
        PlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
        PlayerManager.getInstance().currentPlayer = PlayerManager.getInstance().fullScreenPlayer;
        PlayerManager.getInstance().savedPlayState = this.playState;
        PlayerManager.getInstance().currentPlayer.restoreFromFullScreen();
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }
    }

    /**
     * Leaves full screen without handing anything back. The player is paused and detached and the
     * activity finishes, while currentPlayer stays null and fullScreenPlayer still holds the
     * inline view. backToDetail is cleared here instead of set.
     */
    public void closeFullScreen() {
        KSYVideoPlayerFullScreenActivity.backToDetail = false;
        VideoDetailActivity.keepPlaying = false;
        isFullScreenActive = false;
        lastExitTime = System.currentTimeMillis();
        PlayerManager.getInstance().mediaPlayer.pause();
        PlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }
    }

    /**
     * Resets to the ready state unless a full-screen switch happened within MIN_INTERVAL_MS. A
     * call 3000 ms after a switch is ignored, while one at 5000 ms goes through.
     */
    public void resumeStateIfStable() {
        if (System.currentTimeMillis() - lastExitTime >= MIN_INTERVAL_MS) {
            setState(STATE_PREPARED);
        }
    }

    /**
     * Same teardown as onCompletion without the playerListener notification. It shows the ready
     * UI, cancels both timers, releases the player, finishes the full-screen activity and passes a
     * pending needsRestore on to fullScreenPlayer.
     */
    public void releaseAndExit() {
        this.playState = STATE_PREPARED;
        cancelProgressTimer();
        cancelHideControlsTimer();
        setKeepScreenOn(false);
        showReadyUi();
        PlayerManager.getInstance().mediaPlayer.release();
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }
        // The flag is cleared before the chained call, so that call runs at most once per flag,
        // even when fullScreenPlayer is this same view.
        if (this.needsRestore && PlayerManager.getInstance().fullScreenPlayer != null) {
            this.needsRestore = false;
            PlayerManager.getInstance().fullScreenPlayer.onCompletion();
        }
    }

    /**
     * Besides ending playback, setplay, the detail action and stopIfNotFullScreen call this
     * directly to tear down the previous owner of the shared player.
     */
    @Override
    public void onCompletion() {
        this.playState = STATE_PREPARED;
        cancelProgressTimer();
        cancelHideControlsTimer();
        setKeepScreenOn(false);
        showReadyUi();
        PlayerManager.getInstance().mediaPlayer.release();
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }
        if (this.needsRestore && PlayerManager.getInstance().fullScreenPlayer != null) {
            this.needsRestore = false;
            PlayerManager.getInstance().fullScreenPlayer.onCompletion();
        }
        // The listener hears about an ending only if this view reached onPrepared since its last
        // start, so tearing down a view that never played stays silent.
        if (VideoDetailActivity.playerListener != null && this.isVideoStarted) {
            VideoDetailActivity.playerListener.onPlaybackEnded();
        }
    }

    /**
     * Runs on the inline view. It takes the state saved by exitFullScreen, builds a fresh
     * TextureView in place of any old one, and redraws the controls for that state. The player
     * itself is not started here.
     */
    @Override
    public void restoreFromFullScreen() {
        this.playState = PlayerManager.getInstance().savedPlayState;
        createTextureView();
        setState(this.playState);
    }

    /**
     * Detaches the shared player from any surface and removes this view's TextureView, which
     * createTextureView always places at index 0.
     */
    @Override
    public void clearSurface() {
        PlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
        if (this.parentView.getChildAt(0) instanceof TextureView) {
            this.parentView.removeViewAt(0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setSeekbarOnTouchListener(View.OnTouchListener listener) {
        this.seekbarOnTouchListener = listener;
    }

    /**
     * Stores the state and redraws for it without starting or pausing the player. STATE_PREPARED
     * also cancels both timers, STATE_ERROR releases the player, and STATE_LOADING zeroes the
     * labels and both progress values. Values outside the five states are only stored.
     */
    public void setState(int state) {
        this.playState = state;
        if (this.playState == STATE_LOADING) {
            showLoadingUi();
            updateProgressAndTime(0, 0, 0);
            setProgressBuffered(0);
        } else if (this.playState == STATE_PLAYING) {
            showPlayingUi();
        } else if (this.playState == STATE_PAUSED) {
            showPausedUi();
        } else if (this.playState == STATE_PREPARED) {
            showReadyUi();
            cancelHideControlsTimer();
            cancelProgressTimer();
        } else if (this.playState == STATE_ERROR) {
            PlayerManager.getInstance().mediaPlayer.release();
            showErrorUi();
        }
    }

    /**
     * Single entry for start-button and thumbnail taps. An empty URL only shows a toast, and a
     * thumbnail tap outside STATE_PREPARED only toggles the controls. STATE_PREPARED or
     * STATE_ERROR starts from scratch, and playing and paused swap. A start tap in STATE_LOADING
     * or -1 does nothing.
     */
    public void setplay(int actionType) {
        if (TextUtils.isEmpty(this.videoUrl)) {
            Toast.makeText(getContext(), "播放地址为空", Toast.LENGTH_SHORT).show();
        } else if (actionType == ACTION_THUMB && this.playState != STATE_PREPARED) {
            toggleControls();
        } else if (this.playState == STATE_PREPARED || this.playState == STATE_ERROR) {
            this.isVideoStarted = false;
            // The old owner is completed before this view claims currentPlayer. Its release and
            // ready-UI reset therefore run before resetPlayer and the new load; when the old owner
            // is this view, its playState is overwritten with STATE_LOADING just after.
            createTextureView();
            if (PlayerManager.getInstance().currentPlayer != null) {
                PlayerManager.getInstance().currentPlayer.onCompletion();
            }
            PlayerManager.getInstance().currentPlayer = this;
            PlayerManager.getInstance().resetPlayer();
            this.playState = STATE_LOADING;
            showLoadingUi();
            // showLoadingUi left the bottom bar and title visible. Hiding them starts loading with
            // only the cover and spinner, and toggleControls reads the hidden bar as controls off.
            this.bottomControl.setVisibility(View.INVISIBLE);
            this.titleContainer.setVisibility(View.INVISIBLE);
            setVideoDetailVisibility(View.GONE);
            updateProgressAndTime(0, 0, 0);
            setProgressBuffered(0);
            PlayerManager.getInstance().startPlayback(getContext(), this.videoUrl);
            this.textureView.requestLayout();
            setKeepScreenOn(true);
        } else if (this.playState == STATE_PLAYING) {
            // Pausing cancels only the hide timer, so the paused controls stay up; the progress
            // timer keeps running.
            this.playState = STATE_PAUSED;
            showPausedUi();
            PlayerManager.getInstance().mediaPlayer.pause();
            setKeepScreenOn(false);
            cancelHideControlsTimer();
        } else if (this.playState == STATE_PAUSED) {
            // Resuming restarts the 2500 ms auto-hide.
            this.playState = STATE_PLAYING;
            showPlayingUi();
            PlayerManager.getInstance().mediaPlayer.start();
            setKeepScreenOn(true);
            startHideControlsTimer();
        }
    }
}
