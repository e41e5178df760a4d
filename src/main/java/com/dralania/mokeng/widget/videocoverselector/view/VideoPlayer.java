/*
 * Holds at most one MediaPlayer, routing its video to the TextureView's Surface and its events to
 * one OnStateChangeListener. The Surface is created when the texture becomes available and is
 * attached to the player that exists then; reset attaches it to each new player, so whichever
 * comes first works. setDataSource and prepare build a player on demand, and onPrepared then
 * signals that start and seekTo may be used. Player failures are logged and swallowed instead of
 * thrown, and after release the control methods do nothing until a new player is built.
 */
package com.dralania.mokeng.widget.videocoverselector.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

import com.dralania.mokeng.widget.videocoverselector.utils.LogUtils;

/**
 * MediaPlayer drawing into a TextureView, with state callbacks, for the cover selector.
 */
public class VideoPlayer {

    public interface OnStateChangeListener {
        void onReset();

        void onPrepared();

        void onRenderingStart();

        void onStop();

        void onPause();

        void onComplete();

        /** @param per played share, 0–1 */
        void onProgressUpdate(float per);
    }

    private MediaPlayer mPlayer;
    private TextureView mTextureView;
    private Surface mSurface;
    private OnStateChangeListener mStateListener;
    private MediaPlayer.OnVideoSizeChangedListener mSizeListener;

    public void setTextureView(TextureView textureView) {
        mTextureView = textureView;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (mPlayer != null) {
                    mPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is detached before the Surface is released, so it holds no released
                // Surface. Returning true lets the TextureView release the SurfaceTexture itself.
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mSizeListener = listener;
        // The listener is stored so reset can attach it to each new player, and it is applied to
        // the current player now as well.
        if (mPlayer != null) {
            mPlayer.setOnVideoSizeChangedListener(listener);
        }
    }

    /** Releases the current video and prepares an empty player. */
    public void reset() {
        // Releasing first keeps a single MediaPlayer alive. The new player gets every listener and
        // the current Surface before onReset is reported.
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            if (mStateListener != null) {
                mStateListener.onPrepared();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mStateListener != null) {
                mStateListener.onComplete();
            }
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mStateListener != null) {
                mStateListener.onRenderingStart();
            }
            return false;
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.error("player error " + what + "/" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener, and no onComplete is reported for a failure.
            return true;
        });
        if (mSizeListener != null) {
            mPlayer.setOnVideoSizeChangedListener(mSizeListener);
        }
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        if (mStateListener != null) {
            mStateListener.onReset();
        }
    }

    public void setDataSource(String path) {
        // Building a player here lets a call made after release start over with a fresh one.
        ensurePlayer();
        try {
            mPlayer.setDataSource(path);
        } catch (Exception e) {
            LogUtils.error("setDataSource failed: " + e);
        }
    }

    /** Prepares asynchronously; OnStateChangeListener.onPrepared follows. */
    public void prepare() {
        ensurePlayer();
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            LogUtils.error("prepare failed: " + e);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        // onPause is reported only when the player was actually playing.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mStateListener != null) {
                mStateListener.onPause();
            }
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            // onStop is reported even when stop threw because the player was in a state that
            // cannot stop.
            if (mStateListener != null) {
                mStateListener.onStop();
            }
        }
    }

    /** Shows the frame at timeMs. */
    public void seekTo(long timeMs) {
        if (mPlayer == null) {
            return;
        }
        try {
            // From API 26, SEEK_CLOSEST seeks to the frame nearest timeMs. Older versions use the
            // one-argument seekTo, which takes int ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPlayer.seekTo(timeMs, MediaPlayer.SEEK_CLOSEST);
            } else {
                mPlayer.seekTo((int) timeMs);
            }
            long duration = getDuration();
            if (mStateListener != null && duration > 0) {
                // Progress is reported on the seek itself: timeMs 2500 in a 10000 ms video gives
                // 0.25. It is skipped while the duration is not positive, which also avoids
                // dividing by zero.
                mStateListener.onProgressUpdate(timeMs / (float) duration);
            }
        } catch (IllegalStateException e) {
            LogUtils.error("seekTo failed: " + e);
        }
    }

    /** Length in ms (0 before prepared). */
    public long getDuration() {
        try {
            // getDuration throws IllegalStateException in states without a known duration; that
            // case and a missing player both read as 0.
            return mPlayer == null ? 0 : mPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void release() {
        if (mPlayer != null) {
            // Setting the field to null makes later calls see no player. The Surface and the
            // listener fields are kept for the next reset.
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void ensurePlayer() {
        // A player is built only when none exists, so an existing player and its data source are
        // never discarded here.
        if (mPlayer == null) {
            reset();
        }
    }
}
