package com.dralania.mokeng.widget.smartpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup placed relative to an anchor view ({@link #showAtAnchorView}); built with
 * {@code SmartPopupWindow.Builder.build(context, contentView)…createPopupWindow()}.
 */
public class SmartPopupWindow extends PopupWindow {
    /** Vertical placement against the anchor. */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;
    /** Horizontal placement against the anchor. */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private SmartPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * @param vertPos  VERTICAL_* placement
     * @param horizPos HORIZONTAL_* placement
     * @param x        extra horizontal offset in px
     * @param y        extra vertical offset in px
     */
    public void showAtAnchorView(View anchor, int vertPos, int horizPos, int x, int y) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();
        int offsetX;
        switch (horizPos) {
            case HORIZONTAL_LEFT:
                offsetX = -popupWidth;
                break;
            case HORIZONTAL_RIGHT:
                offsetX = anchor.getWidth();
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                offsetX = anchor.getWidth() - popupWidth;
                break;
            case HORIZONTAL_ALIGN_LEFT:
                offsetX = 0;
                break;
            default:
                offsetX = (anchor.getWidth() - popupWidth) / 2;
                break;
        }
        // showAsDropDown places the popup below the anchor; y is measured from there.
        int offsetY;
        switch (vertPos) {
            case VERTICAL_ABOVE:
                offsetY = -(anchor.getHeight() + popupHeight);
                break;
            case VERTICAL_ALIGN_TOP:
                offsetY = -anchor.getHeight();
                break;
            case VERTICAL_ALIGN_BOTTOM:
                offsetY = -popupHeight;
                break;
            case VERTICAL_BELOW:
                offsetY = 0;
                break;
            default:
                offsetY = -(anchor.getHeight() + popupHeight) / 2;
                break;
        }
        showAsDropDown(anchor, offsetX + x, offsetY + y);
    }

    public static final class Builder {
        private final View mContentView;
        private boolean mOutsideTouchDismiss = true;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        private Builder(View contentView) {
            mContentView = contentView;
        }

        public static Builder build(Context context, View contentView) {
            return new Builder(contentView);
        }

        public Builder setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /** Whether a touch outside closes the popup. */
        public Builder setOutsideTouchDismiss(boolean dismiss) {
            mOutsideTouchDismiss = dismiss;
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            SmartPopupWindow window = new SmartPopupWindow(mContentView, mWidth, mHeight);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(mOutsideTouchDismiss);
            window.setFocusable(mOutsideTouchDismiss);
            return window;
        }
    }
}
