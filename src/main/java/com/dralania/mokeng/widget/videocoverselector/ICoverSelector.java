package com.dralania.mokeng.widget.videocoverselector;

import android.graphics.Bitmap;

/**
 * Callbacks of the video cover selector.
 */
public interface ICoverSelector {

    /** The frame fetched by {@link CoverSelectorManager#getFrameAtTime(long)} (null when none). */
    interface OnFrameAtTimeListener {
        void onFrameAtTime(Bitmap bitmap);
    }

    /** Thumbnails of the strip, one call per slot, then {@link #loadComplete()}. */
    interface ThumbnailListener {
        void onThumbnail(int pos, long timeMs, Bitmap bitmap);

        void loadComplete();
    }

    /** The slider over the thumbnail strip. */
    interface OnSliderMoveListener {
        /**
         * @param startTime video time under the slider, ms
         * @param type      slider position across the strip, 0–100
         * @param moveX     horizontal move since the last call, px
         */
        void onSliderMove(long startTime, int type, int moveX);

        void onSliderUp();
    }
}
