/* Stand-in for the app's JiaoZiVideoPlayer fork (com.dralania.video), not in the source tree: the video
   surface, sized to the video by Jzvd.VIDEO_IMAGE_DISPLAY_TYPE. */
package com.dralania.video;

import android.content.Context;
import android.view.TextureView;

public class JZTextureView extends TextureView {
    public int currentVideoWidth;
    public int currentVideoHeight;

    public JZTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        if (currentVideoWidth != width || currentVideoHeight != height) {
            currentVideoWidth = width;
            currentVideoHeight = height;
            requestLayout();
        }
    }

    /**
     * Ignores the view's rotation, unlike JiaoZiVideoPlayer's JZTextureView, which swaps the width
     * and height measure specs when the view is rotated by 90 or 270 degrees.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = currentVideoWidth;
        int videoHeight = currentVideoHeight;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || parentWidth == 0 || parentHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = parentWidth;
        int height = parentHeight;
        boolean wider = (long) videoWidth * parentHeight > (long) parentWidth * videoHeight;
        switch (Jzvd.VIDEO_IMAGE_DISPLAY_TYPE) {
            case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT:
                break;
            case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL:
                width = videoWidth;
                height = videoHeight;
                break;
            case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP:
                if (wider) {
                    width = (int) ((long) parentHeight * videoWidth / videoHeight);
                } else {
                    height = (int) ((long) parentWidth * videoHeight / videoWidth);
                }
                break;
            default:
                if (wider) {
                    height = (int) ((long) parentWidth * videoHeight / videoWidth);
                } else {
                    width = (int) ((long) parentHeight * videoWidth / videoHeight);
                }
                break;
        }
        setMeasuredDimension(width, height);
    }
}
