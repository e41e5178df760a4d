/*
 * Decodes one video frame at a time on a single background thread shared by every RangeSlider, and
 * shows it in a full-size ImageView under a white border drawn as foreground. seekTo records the
 * latest requested time. A queued task whose time is no longer the latest is skipped, and a
 * decoded frame is shown only if its time is still the latest.
 */
package com.dralania.mokeng.widget.videocoverselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The selection box over the thumbnail strip: shows the video frame at the selected time
 * ({@link #playVideo} sets the video, {@link #seekTo} the time).
 */
public class RangeSlider extends FrameLayout {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final ImageView mFrame;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private long mRequestedTime = -1;

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrame = new ImageView(context);
        mFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // The stroke is 2 dp, converted with the screen density, and the transparent fill leaves
        // the frame visible inside the border.
        border.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
        setForeground(border);
    }

    public void playVideo(String path) {
        mVideoPath = path;
        // Seeking to 0 shows a frame from the start as soon as a video is set.
        seekTo(0);
    }

    /** Shows the frame at timeMs (the latest request wins). */
    public void seekTo(long timeMs) {
        // The path is read once here, so a later playVideo does not change which file this request
        // opens.
        final String path = mVideoPath;
        if (path == null) {
            return;
        }
        mRequestedTime = timeMs;
        EXECUTOR.execute(() -> {
            // With seekTo(1000) then seekTo(2000) before the task runs, the 1000 task sees 2000
            // here and returns without decoding.
            if (timeMs != mRequestedTime) {
                return;
            }
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // The time is converted from ms to µs, and negative times clamp to 0. CLOSEST_SYNC
                // takes the nearest sync frame rather than the exact one.
                frame = retriever.getFrameAtTime(Math.max(0, timeMs) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException ignored) {
                // unreadable video
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // already released
                }
            }
            final Bitmap result = frame;
            mMainHandler.post(() -> {
                // A null result keeps the previous image, and so does a frame that a newer request
                // has overtaken.
                if (result != null && timeMs == mRequestedTime) {
                    mFrame.setImageBitmap(result);
                }
            });
        });
    }
}
