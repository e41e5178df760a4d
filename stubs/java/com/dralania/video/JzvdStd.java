/* Stand-in for the app's JiaoZiVideoPlayer fork (com.dralania.video), not in the source tree: the standard
   player UI - poster, loading indicator, bottom progress line, replay / retry, auto-hiding controls.
   With a layout (getLayoutId() != 0) it also picks poster, loading, bottom_progress, title, back,
   replay_text, clarity, retry_layout and retry_btn by id name; a missing poster is added above the
   video, other missing views are detached stand-ins. */
package com.dralania.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Drives the standard player's overlay views from the base class's callbacks: each onState method
 * calls a changeUi method, which sets seven visibilities through setAllControlsVisiblity, and most
 * of those then set the start icon and replay label by state. init must run before setUp and the
 * state callbacks, because they dereference the view fields that init fills; here getLayoutId
 * gives 0, so those views are built in code. Tapping the video toggles the controls and queues a
 * 2.5-second hide on mHandler, which pause and completion cancel. The hide posts to the view,
 * hides the top bar, bottom bar and start button, and shows the thin progress line except on the
 * tiny screen.
 */
public class JzvdStd extends Jzvd {
    private static final int DISMISS_CONTROL_DELAY_MS = 2500;

    public ImageView posterImageView;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public TextView titleTextView;
    public ImageView backButton;
    public TextView replayTextView;
    public TextView clarity;
    public PopupWindow clarityPopWindow;
    public LinearLayout mRetryLayout;
    public TextView mRetryBtn;

    private Runnable dismissControlTask;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        boolean fromLayout = getLayoutId() != 0;
        posterImageView = find("poster", ImageView.class);
        bottomProgressBar = find("bottom_progress", ProgressBar.class);
        loadingProgressBar = find("loading", ProgressBar.class);
        titleTextView = find("title", TextView.class);
        backButton = find("back", ImageView.class);
        replayTextView = find("replay_text", TextView.class);
        clarity = find("clarity", TextView.class);
        mRetryLayout = find("retry_layout", LinearLayout.class);
        mRetryBtn = find("retry_btn", TextView.class);

        if (posterImageView == null) {
            posterImageView = new ImageView(context);
            posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup parent = (ViewGroup) textureViewContainer.getParent();
            parent.addView(posterImageView, parent.indexOfChild(textureViewContainer) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (fromLayout) {
            if (bottomProgressBar == null) {
                bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            }
            if (loadingProgressBar == null) {
                loadingProgressBar = new ProgressBar(context);
            }
            if (titleTextView == null) {
                titleTextView = new TextView(context);
            }
            if (backButton == null) {
                backButton = new ImageView(context);
            }
            if (replayTextView == null) {
                replayTextView = new TextView(context);
            }
            if (clarity == null) {
                clarity = new TextView(context);
            }
            if (mRetryLayout == null) {
                mRetryLayout = new LinearLayout(context);
            }
            if (mRetryBtn == null) {
                mRetryBtn = new TextView(context);
            }
        } else {
            buildStdControls(context);
        }
        bottomProgressBar.setMax(100);
        posterImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
    }

    private void buildStdControls(Context context) {
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        backButton.setVisibility(GONE);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        titleTextView.setPadding(dp(12), 0, dp(12), 0);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clarity = new TextView(context);
        clarity.setVisibility(GONE);

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setVisibility(INVISIBLE);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(INVISIBLE);
        addView(loadingProgressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        replayTextView = new TextView(context);
        replayTextView.setText("重播");
        replayTextView.setTextColor(Color.WHITE);
        replayTextView.setVisibility(GONE);
        LayoutParams replayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        replayParams.topMargin = dp(48);
        addView(replayTextView, replayParams);

        mRetryLayout = new LinearLayout(context);
        mRetryLayout.setOrientation(LinearLayout.VERTICAL);
        mRetryLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mRetryLayout.setVisibility(INVISIBLE);
        TextView message = new TextView(context);
        message.setText("视频加载失败");
        message.setTextColor(Color.WHITE);
        mRetryLayout.addView(message);
        mRetryBtn = new TextView(context);
        mRetryBtn.setText("点击重试");
        mRetryBtn.setTextColor(Color.WHITE);
        mRetryBtn.setPadding(dp(12), dp(8), dp(12), dp(8));
        mRetryLayout.addView(mRetryBtn);
        addView(mRetryLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        if (jzDataSource != null) {
            titleTextView.setText(jzDataSource.title);
        }
    }

    // ------------------------------------------------------------------------------------- states

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingClear();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        changeUiToError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        changeUiToComplete();
        cancelDismissControlViewTimer();
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        bottomProgressBar.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(0);
            bottomProgressBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(GONE);
        titleTextView.setVisibility(VISIBLE);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        backButton.setVisibility(VISIBLE);
        titleTextView.setVisibility(VISIBLE);
    }

    // ------------------------------------------------------------------------------------- clicks

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == posterImageView) {
            if (state == STATE_NORMAL) {
                clickStart();
            } else if (state == STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (v == textureViewContainer) {
            onClickUiToggle();
            startDismissControlViewTimer();
        } else if (v == backButton) {
            backPress();
        } else if (v == mRetryBtn) {
            startVideo();
        }
    }

    /** Shows the controls when hidden and hides them when shown. */
    public void onClickUiToggle() {
        boolean show = bottomContainer.getVisibility() != VISIBLE;
        if (state == STATE_PREPARING) {
            changeUiToPreparing();
        } else if (state == STATE_PLAYING) {
            if (show) {
                changeUiToPlayingShow();
            } else {
                changeUiToPlayingClear();
            }
        } else if (state == STATE_PAUSE) {
            if (show) {
                changeUiToPauseShow();
            } else {
                changeUiToPauseClear();
            }
        }
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        if (dismissControlTask == null) {
            dismissControlTask = new Runnable() {
                @Override
                public void run() {
                    dissmissControlView();
                }
            };
        }
        mHandler.postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY_MS);
    }

    public void cancelDismissControlViewTimer() {
        if (dismissControlTask != null) {
            mHandler.removeCallbacks(dismissControlTask);
        }
    }

    /** Hides the controls (timer after they were shown while playing). */
    public void dissmissControlView() {
        if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
            post(new Runnable() {
                @Override
                public void run() {
                    bottomContainer.setVisibility(INVISIBLE);
                    topContainer.setVisibility(INVISIBLE);
                    startButton.setVisibility(INVISIBLE);
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                    if (screen != SCREEN_TINY) {
                        bottomProgressBar.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------------------------ UI states

    public void changeUiToNormal() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPreparing() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUIToPreparingPlaying() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToPauseShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToComplete() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToError() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(android.R.drawable.ic_media_play);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
            replayTextView.setVisibility(GONE);
        }
    }
}
