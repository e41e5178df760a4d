/* Stand-in for the app's JiaoZiVideoPlayer fork (com.dralania.video), not in the source tree: the engine a
   Jzvd plays through. Jzvd.mediaInterfaceClass names a subclass with a (Jzvd) constructor. The texture
   surface is kept in SAVED_SURFACE so a player moved to / from full screen keeps its picture. */
package com.dralania.video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

public abstract class JZMediaInterface implements TextureView.SurfaceTextureListener {
    public static SurfaceTexture SAVED_SURFACE;

    /** Main-thread handler: engine callbacks must reach the Jzvd on it. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Jzvd jzvd;

    public JZMediaInterface(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    public abstract void start();

    /** Opens jzvd.jzDataSource on SAVED_SURFACE; reports through jzvd.onPrepared / onError / ... */
    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else if (jzvd.textureView != null) {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
