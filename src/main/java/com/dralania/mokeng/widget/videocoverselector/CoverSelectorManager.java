package com.dralania.mokeng.widget.videocoverselector;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.dralania.mokeng.widget.videocoverselector.data.VideoInfo;
import com.dralania.mokeng.widget.videocoverselector.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads frames of the current video off the main thread: the thumbnails of the strip
 * ({@link #loadThumbnail}) and single frames ({@link #getFrameAtTime}); results come back on the
 * main thread.
 */
public final class CoverSelectorManager {
    /** Thumbnails in the strip. */
    public static final int THUMBNAIL_COUNT = 10;
    private static final int THUMBNAIL_WIDTH = 120;

    private static volatile CoverSelectorManager instance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private VideoInfo mVideoInfo;
    private ICoverSelector.OnFrameAtTimeListener mFrameListener;
    private ICoverSelector.ThumbnailListener mThumbnailListener;

    private CoverSelectorManager() {
    }

    public static CoverSelectorManager getInstance() {
        if (instance == null) {
            synchronized (CoverSelectorManager.class) {
                if (instance == null) {
                    instance = new CoverSelectorManager();
                }
            }
        }
        return instance;
    }

    public CoverSelectorManager setVideoInfo(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        return this;
    }

    public CoverSelectorManager setOnFrameAtTimeListener(ICoverSelector.OnFrameAtTimeListener listener) {
        mFrameListener = listener;
        return this;
    }

    public CoverSelectorManager setThumbnailListener(ICoverSelector.ThumbnailListener listener) {
        mThumbnailListener = listener;
        return this;
    }

    /** Reads {@link #THUMBNAIL_COUNT} evenly spaced small frames of the video. */
    public void loadThumbnail(VideoInfo videoInfo) {
        if (videoInfo != null) {
            mVideoInfo = videoInfo;
        }
        final VideoInfo info = mVideoInfo;
        final ICoverSelector.ThumbnailListener listener = mThumbnailListener;
        if (info == null || info.getVideoPath() == null) {
            return;
        }
        mExecutor.execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(info.getVideoPath());
                long duration = info.getDuration();
                for (int i = 0; i < THUMBNAIL_COUNT; i++) {
                    final int pos = i;
                    final long timeMs = duration * i / THUMBNAIL_COUNT;
                    Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    final Bitmap thumbnail = scale(frame, THUMBNAIL_WIDTH);
                    mMainHandler.post(() -> {
                        if (listener != null) {
                            listener.onThumbnail(pos, timeMs, thumbnail);
                        }
                    });
                }
            } catch (RuntimeException e) {
                LogUtils.error("loadThumbnail failed: " + e);
            } finally {
                release(retriever);
                mMainHandler.post(() -> {
                    if (listener != null) {
                        listener.loadComplete();
                    }
                });
            }
        });
    }

    /** Reads the frame at timeMs; the frame listener gets it (null when it cannot be read). */
    public void getFrameAtTime(long timeMs) {
        final VideoInfo info = mVideoInfo;
        final ICoverSelector.OnFrameAtTimeListener listener = mFrameListener;
        if (info == null || info.getVideoPath() == null) {
            return;
        }
        mExecutor.execute(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(info.getVideoPath());
                frame = retriever.getFrameAtTime(Math.max(0, timeMs) * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (RuntimeException e) {
                LogUtils.error("getFrameAtTime failed: " + e);
            } finally {
                release(retriever);
            }
            final Bitmap result = frame;
            mMainHandler.post(() -> {
                if (listener != null) {
                    listener.onFrameAtTime(result);
                }
            });
        });
    }

    private static Bitmap scale(Bitmap frame, int width) {
        if (frame == null || frame.getWidth() <= width) {
            return frame;
        }
        int height = Math.max(1, frame.getHeight() * width / frame.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
