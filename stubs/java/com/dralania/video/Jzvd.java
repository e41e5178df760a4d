/* Stand-in for the app's JiaoZiVideoPlayer fork (com.dralania.video), not in the source tree: the player
   core - states, the one current player (CURRENT_JZVD), full screen, progress - on a JZMediaInterface
   engine (JZMediaSystem = android.media.MediaPlayer by default).
   Views: getLayoutId() != 0 inflates that layout and picks views by id name from the app's resources
   (surface_container, start, fullscreen, bottom_seek_progress, current, total, layout_top, layout_bottom);
   ids it lacks get detached stand-in views, except the surface container, which is added underneath.
   getLayoutId() == 0 builds the standard controls in code. Full screen covers the activity's window
   without changing the screen orientation. */
package com.dralania.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class Jzvd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGE_URL = 2;
    public static final int STATE_PREPARING_PLAYING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;

    private static final int PROGRESS_INTERVAL_MS = 300;

    /** The player that owns the engine (at most one plays at a time). */
    public static Jzvd CURRENT_JZVD;
    public static int VIDEO_IMAGE_DISPLAY_TYPE = VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER;
    public static int ON_PLAY_PAUSE_TMP_STATE = 0;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;
    public Class mediaInterfaceClass = JZMediaSystem.class;
    public JZMediaInterface mediaInterface;
    public JZTextureView textureView;
    public long seekToInAdvance;
    public boolean preloading;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    protected boolean mTouchingProgressBar;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Where the player sat before gotoFullscreen (null when started directly in full screen). */
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private View normalPlaceholder;
    private int savedSystemUiVisibility;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if ((state == STATE_PLAYING || state == STATE_PAUSE) && mediaInterface != null) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                onProgress(progress, position, duration);
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Layout to inflate into the player, or 0 for the controls built in code. */
    public abstract int getLayoutId();

    public void init(Context context) {
        int layoutId = getLayoutId();
        boolean fromLayout = layoutId != 0;
        if (fromLayout) {
            View.inflate(context, layoutId, this);
        }
        textureViewContainer = find("surface_container", ViewGroup.class);
        if (textureViewContainer == null) {
            textureViewContainer = new FrameLayout(context);
            textureViewContainer.setBackgroundColor(Color.BLACK);
            addView(textureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startButton = find("start", ImageView.class);
        fullscreenButton = find("fullscreen", ImageView.class);
        progressBar = find("bottom_seek_progress", SeekBar.class);
        currentTimeTextView = find("current", TextView.class);
        totalTimeTextView = find("total", TextView.class);
        topContainer = find("layout_top", ViewGroup.class);
        bottomContainer = find("layout_bottom", ViewGroup.class);
        if (fromLayout) {
            // ids the layout lacks: detached views, so the code can use them
            if (startButton == null) {
                startButton = new ImageView(context);
            }
            if (fullscreenButton == null) {
                fullscreenButton = new ImageView(context);
            }
            if (progressBar == null) {
                progressBar = new SeekBar(context);
            }
            if (currentTimeTextView == null) {
                currentTimeTextView = new TextView(context);
            }
            if (totalTimeTextView == null) {
                totalTimeTextView = new TextView(context);
            }
            if (topContainer == null) {
                topContainer = new LinearLayout(context);
            }
            if (bottomContainer == null) {
                bottomContainer = new LinearLayout(context);
            }
        } else {
            buildControls(context);
        }
        progressBar.setMax(100);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
    }

    private void buildControls(Context context) {
        topContainer = new LinearLayout(context);
        ((LinearLayout) topContainer).setGravity(Gravity.CENTER_VERTICAL);
        topContainer.setBackgroundColor(0x66000000);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        bottom.setPadding(dp(8), 0, 0, 0);
        bottom.setVisibility(INVISIBLE);
        bottomContainer = bottom;
        currentTimeTextView = timeText(context);
        bottom.addView(currentTimeTextView);
        progressBar = new SeekBar(context);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        totalTimeTextView = timeText(context);
        bottom.addView(totalTimeTextView);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(44), dp(44)));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setText(stringForTime(0));
        return text;
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The view with id {@code name} in the app's resources if it is a {@code type}; null otherwise. */
    protected <T extends View> T find(String name, Class<T> type) {
        if (getLayoutId() == 0) {
            return null;
        }
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    // -------------------------------------------------------------------------------- set up / start

    public void setUp(String url, String title) {
        setUp(new JZDataSource(url, title), SCREEN_NORMAL);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(JZDataSource jzDataSource, int screen) {
        setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    /** Binds a video; a player that is playing the same url keeps playing. */
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        if (mediaInterfaceClass != null) {
            this.mediaInterfaceClass = mediaInterfaceClass;
        }
        if (this == CURRENT_JZVD && this.jzDataSource != null && jzDataSource != null
                && jzDataSource.containsTheUrl(this.jzDataSource.getCurrentUrl())) {
            this.jzDataSource = jzDataSource;
            return;
        }
        if (this == CURRENT_JZVD) {
            releaseAllVideos();
        }
        this.jzDataSource = jzDataSource;
        onStateNormal();
        if (screen == SCREEN_FULLSCREEN) {
            setScreenFullscreen();
        } else {
            setScreenNormal();
        }
    }

    public void startVideo() {
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null
                || String.valueOf(jzDataSource.getCurrentUrl()).isEmpty()) {
            return;
        }
        if (CURRENT_JZVD == this) {
            releaseEngine();
        }
        setCurrentJzvd(this);
        mediaInterface = createMediaInterface();
        textureView = new JZTextureView(getContext());
        textureView.setSurfaceTextureListener(mediaInterface);
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        keepScreenOn(true);
        onStatePreparing();
    }

    private JZMediaInterface createMediaInterface() {
        if (mediaInterfaceClass != null) {
            try {
                Constructor<?> constructor = mediaInterfaceClass.getConstructor(Jzvd.class);
                return (JZMediaInterface) constructor.newInstance(this);
            } catch (Exception ignored) {
                // not a JZMediaInterface with a (Jzvd) constructor: use the default engine
            }
        }
        return new JZMediaSystem(this);
    }

    public void startPreloading() {
        preloading = true;
        startVideo();
    }

    /** Starts a preloaded player, or loads and starts it. */
    public void startVideoAfterPreloading() {
        preloading = false;
        if (state == STATE_PREPARED && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        } else {
            startVideo();
        }
    }

    /** Stops playback and frees the engine; the player goes back to its poster. */
    public void reset() {
        releaseEngine();
        onStateNormal();
        keepScreenOn(false);
    }

    private void releaseEngine() {
        cancelProgressTimer();
        if (mediaInterface != null) {
            mediaInterface.release();
            mediaInterface = null;
        }
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        if (JZMediaInterface.SAVED_SURFACE != null) {
            JZMediaInterface.SAVED_SURFACE.release();
            JZMediaInterface.SAVED_SURFACE = null;
        }
    }

    // ------------------------------------------------------------------------------------- states

    public void onStateNormal() {
        state = STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
        resetProgressAndTime();
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        startProgressTimer();
    }

    public void onStateError() {
        state = STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    // ------------------------------------------------------------------------------ engine callbacks

    public void onPrepared() {
        state = STATE_PREPARED;
        if (!preloading && mediaInterface != null) {
            mediaInterface.start();
            if (seekToInAdvance != 0) {
                mediaInterface.seekTo(seekToInAdvance);
                seekToInAdvance = 0;
            }
            // normally the first rendered frame (onInfo) switches to playing; this covers engines without it
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_PREPARED && mediaInterface != null && mediaInterface.isPlaying()) {
                        onStatePlaying();
                    }
                }
            }, 1000);
        }
    }

    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                && (state == STATE_PREPARED || state == STATE_PREPARING) && !preloading) {
            onStatePlaying();
        }
    }

    public void onError(int what, int extra) {
        if (what == 38 || extra == -38 || what == -38 || extra == 38 || extra == -19) {
            return;
        }
        releaseEngine();
        onStateError();
        keepScreenOn(false);
    }

    public void onCompletion() {
        releaseEngine();
        onStateAutoComplete();
        keepScreenOn(false);
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged(int width, int height) {
        if (textureView != null) {
            textureView.setVideoSize(width, height);
        }
    }

    public void setBufferProgress(int bufferProgress) {
        progressBar.setSecondaryProgress(bufferProgress);
    }

    public void onProgress(int progress, long position, long duration) {
        if (!mTouchingProgressBar && progress != 0) {
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(stringForTime(position));
        }
        totalTimeTextView.setText(stringForTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    public void startProgressTimer() {
        mHandler.removeCallbacks(progressTask);
        mHandler.post(progressTask);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTask);
    }

    public long getCurrentPositionWhenPlaying() {
        return mediaInterface != null && (state == STATE_PLAYING || state == STATE_PAUSE)
                ? mediaInterface.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaInterface != null ? mediaInterface.getDuration() : 0;
    }

    // ---------------------------------------------------------------------------------- clicks / seek

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            clickStart();
        } else if (v == fullscreenButton) {
            if (state == STATE_AUTO_COMPLETE) {
                return;
            }
            if (screen == SCREEN_FULLSCREEN) {
                backPress();
            } else {
                gotoFullscreen();
            }
        }
    }

    protected void clickStart() {
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        } else if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        } else if (state == STATE_NORMAL || state == STATE_IDLE || state == STATE_ERROR
                || state == STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeTextView.setText(stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if ((state == STATE_PLAYING || state == STATE_PAUSE) && mediaInterface != null) {
            mediaInterface.seekTo(seekBar.getProgress() * getDuration() / 100);
            startProgressTimer();
        }
    }

    // ---------------------------------------------------------------------------------- full screen

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    /** Moves this player over the whole window; backPress brings it back. */
    public void gotoFullscreen() {
        Activity activity = scanForActivity(getContext());
        ViewGroup parent = (ViewGroup) getParent();
        if (activity == null || parent == null) {
            return;
        }
        setCurrentJzvd(this);
        normalParent = parent;
        normalParams = getLayoutParams();
        int index = parent.indexOfChild(this);
        normalPlaceholder = new View(getContext());
        parent.removeView(this);
        parent.addView(normalPlaceholder, index, normalParams);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hideSystemUi(activity);
        setScreenFullscreen();
    }

    public void gotoNormalScreen() {
        if (normalParent == null) {
            return;
        }
        Activity activity = scanForActivity(getContext());
        removeFromParent();
        int index = normalParent.indexOfChild(normalPlaceholder);
        normalParent.removeView(normalPlaceholder);
        normalParent.addView(this, Math.max(index, 0), normalParams);
        normalParent = null;
        normalPlaceholder = null;
        showSystemUi(activity);
        setScreenNormal();
    }

    /** Leaves full screen: back to the list for gotoFullscreen, removed for startFullscreenDirectly. */
    private void leaveFullscreen() {
        if (normalParent != null) {
            gotoNormalScreen();
        } else {
            showSystemUi(scanForActivity(getContext()));
            removeFromParent();
        }
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void hideSystemUi(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        savedSystemUiVisibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void showSystemUi(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        }
    }

    private void keepScreenOn(boolean on) {
        Activity activity = scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ------------------------------------------------------------------------------------- statics

    public static void setCurrentJzvd(Jzvd jzvd) {
        if (CURRENT_JZVD != null && CURRENT_JZVD != jzvd) {
            Jzvd previous = CURRENT_JZVD;
            CURRENT_JZVD = null;
            if (previous.screen == SCREEN_FULLSCREEN) {
                previous.leaveFullscreen();
            }
            previous.reset();
        }
        CURRENT_JZVD = jzvd;
    }

    /** Stops the current player (leaving full screen first) and frees its engine. */
    public static void releaseAllVideos() {
        Jzvd current = CURRENT_JZVD;
        CURRENT_JZVD = null;
        if (current != null) {
            if (current.screen == SCREEN_FULLSCREEN) {
                current.leaveFullscreen();
            }
            current.reset();
        }
    }

    /** Handles Back for a full-screen player; false when there is none. */
    public static boolean backPress() {
        Jzvd current = CURRENT_JZVD;
        if (current == null || current.screen != SCREEN_FULLSCREEN) {
            return false;
        }
        if (current.normalParent != null) {
            current.gotoNormalScreen();
        } else {
            releaseAllVideos();
        }
        return true;
    }

    /** Pauses the current player (host paused); a player that is not playing is released. */
    public static void goOnPlayOnPause() {
        Jzvd current = CURRENT_JZVD;
        if (current == null) {
            return;
        }
        if (current.state == STATE_AUTO_COMPLETE || current.state == STATE_NORMAL
                || current.state == STATE_PREPARING || current.state == STATE_ERROR) {
            releaseAllVideos();
        } else if (current.mediaInterface != null) {
            ON_PLAY_PAUSE_TMP_STATE = current.state;
            current.mediaInterface.pause();
            current.onStatePause();
        }
    }

    /** Resumes what goOnPlayOnPause paused (a player the user had paused stays paused). */
    public static void goOnPlayOnResume() {
        Jzvd current = CURRENT_JZVD;
        if (current != null && current.state == STATE_PAUSE && current.mediaInterface != null) {
            if (ON_PLAY_PAUSE_TMP_STATE == STATE_PAUSE) {
                current.onStatePause();
            } else {
                current.mediaInterface.start();
                current.onStatePlaying();
            }
            ON_PLAY_PAUSE_TMP_STATE = 0;
        }
    }

    /** Opens a new {@code playerClass} player over the whole window and starts {@code url}. */
    public static void startFullscreenDirectly(Context context, Class playerClass, String url, String title,
                                               Class mediaInterfaceClass) {
        Activity activity = scanForActivity(context);
        if (activity == null || url == null) {
            return;
        }
        Jzvd jzvd;
        try {
            jzvd = (Jzvd) playerClass.getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(jzvd,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        jzvd.hideSystemUi(activity);
        jzvd.setUp(new JZDataSource(url, title), SCREEN_FULLSCREEN, mediaInterfaceClass);
        jzvd.startVideo();
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (CURRENT_JZVD != null && CURRENT_JZVD.textureView != null) {
            CURRENT_JZVD.textureView.requestLayout();
        }
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24L * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
