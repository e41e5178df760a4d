/*
 * A TextureView that shrinks one side so the picture keeps the video's width-to-height ratio.
 * setVideoSize stores the video size and asks for a new layout only when that size changed.
 */
package com.dralania.mokeng.widget.videocoverselector.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that keeps the video's aspect ratio inside the space it is given
 * ({@link #setVideoSize}).
 */
public class MyTextureView extends TextureView {
    private int mVideoWidth;
    private int mVideoHeight;

    public MyTextureView(Context context) {
        this(context, null);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        if (width != mVideoWidth || height != mVideoHeight) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size when the parent gives one, and falls back to the
        // stored video size when the spec is UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares the two ratios by cross-multiplying in long so large sizes cannot overflow
            // int. With a 1920x1080 video in 1080x1920, 1920*1920 > 1080*1080, so height becomes
            // 1080*1080/1920 = 1080.
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
