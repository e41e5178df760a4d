/*
 * Adapts the JzvdStd player for a full-screen swipe feed. The stock top and bottom bars and the
 * bottom progress bar stay hidden, and progress is drawn on a separate SeekBar from the custom
 * layout. The base player's state changes call the overridden UI hooks, which go through
 * setAllControlsVisiblity. That method forces the bars hidden whatever is asked, and it delays the
 * loading spinner with an RxJava timer held in one Disposable. A tap on the video is forwarded to
 * the start button.
 */
package com.dralania.mokeng.module.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dralania.mokeng.R;
import com.dralania.video.Jzvd;
import com.dralania.video.JzvdStd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class JzvdStdTikTok extends JzvdStd {
    /**
     * Pending timer that will show the loading spinner; each visibility change cancels it first,
     * so at most one is outstanding.
     */
    private Disposable disposable;
    private SeekBar progressSeekBar;

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomContainer.setVisibility(View.GONE);
        topContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The SeekBar must exist in tiktok_layout_std, or findViewById yields null and the next
        // line throws; the player itself receives its drag events.
        progressSeekBar = findViewById(R.id.bottom_progress_seek);
        progressSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tiktok_layout_std;
    }

    @Override
    public void changeUIToPreparingPlaying() {
        // screen 0 and 1: normal and fullscreen
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }
        // Runs in every screen mode, so a new video starts its bar at 0 even outside normal and
        // fullscreen.
        progressSeekBar.setProgress(0);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Switches back to the adapter display type once the base class has finished its own
        // preparation.
        Jzvd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        progressSeekBar.setProgress(0);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        Jzvd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    @Override
    public void changeUiToNormal() {
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        // The containers and the bottom progress bar are forced hidden here, so the topCon,
        // bottomCon and bottomPro arguments have no effect.
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(startBtn);
        posterImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(GONE);
        mRetryLayout.setVisibility(retryLayout);
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        // show the loading indicator only after a short delay
        if (loadingPro == VISIBLE) {
            // Example: preparing starts at t=0 and begins the timer; if playback starts at t=800
            // ms, the next call disposes the timer and hides the spinner, so it never appears.
            // Only loading that lasts past 1500 ms shows the spinner. The result is observed on
            // the main thread because views may only be touched there.
            disposable = Observable.timer(1500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> loadingProgressBar.setVisibility(loadingPro));
        } else loadingProgressBar.setVisibility(loadingPro);
    }

    @Override
    public void dissmissControlView() {
        // Controls stay as they are while idle, failed or finished, so the start or replay state
        // remains visible.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            post(() -> {
                bottomContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                if (clarityPopWindow != null) clarityPopWindow.dismiss();
                if (screen != SCREEN_TINY)
                    bottomProgressBar.setVisibility(GONE);
            });
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
        // Any tap on the video acts like pressing the start button, and the bars that the base
        // toggle may show are hidden again right after.
        startButton.performClick();
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.mipmap.ic_video_play);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.mipmap.ic_video_play);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            // In this branch the start button keeps its current visibility; only its icon is set.
            startButton.setImageResource(R.mipmap.ic_video_play);
            replayTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Copies the base player's progress onto the custom SeekBar on each update.
        progressSeekBar.setProgress(progress);
    }
}
