/* Stand-in for BasePopup 2.x (razerdp.basepopup), not served by Maven Central: the members this app calls. */
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup over {@link PopupWindow}: the content view from {@link #onCreateContentView()} is shown
 * over a dimmed mask, placed against an anchor view by the popup gravity (below the anchor when
 * no gravity is set) or centred when there is no anchor. Touching the mask or outside the popup
 * dismisses it; the back key does too unless disabled. With alignBackground the mask (and popup)
 * starts below the anchor, leaving everything above it visible.
 */
public abstract class BasePopupWindow {
    private static final int DEFAULT_BACKGROUND_COLOR = 0x8f000000;

    /** How the popup gravity is read against the anchor. */
    public enum GravityMode {
        /** Gravity says on which side of the anchor the popup goes (BOTTOM: below it). */
        RELATIVE_TO_ANCHOR,
        /** Gravity says which anchor edge the popup's same edge is aligned to. */
        ALIGN_TO_ANCHOR_SIDE
    }

    /** Told before (may veto) and after the popup is dismissed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        /** Return false to keep the popup showing. */
        public boolean onBeforeDismiss() {
            return true;
        }
    }

    private final Context mContext;
    private final View mContentView;
    private final Root mRoot;
    private final View mMask;
    private final InnerPopupWindow mPopupWindow;

    private OnDismissListener mOnDismissListener;
    private GravityMode mGravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int mPopupGravity = Gravity.NO_GRAVITY;
    private boolean mBackPressEnable = true;
    private boolean mAlignBackground;
    private View mAnchor;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        this(context, 0, 0);
    }

    /** width/height in pixels or LayoutParams.MATCH_PARENT/WRAP_CONTENT; 0 keeps the layout's own size. */
    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mRoot = new Root(context);
        mMask = new View(context);
        mMask.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        mRoot.addView(mMask);

        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        int w = width != 0 ? width : lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = height != 0 ? height : lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setClickable(true);
        mRoot.addView(mContentView, new FrameLayout.LayoutParams(w, h));

        mPopupWindow = new InnerPopupWindow(mRoot);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOnDismissListener(this::onWindowDismissed);
        // touches outside the popup window (e.g. above the anchor with alignBackground) dismiss it
        mPopupWindow.setTouchInterceptor((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE || (event.getAction() == MotionEvent.ACTION_DOWN
                    && (x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()))) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    /** The popup's content view, usually {@code createPopupById(R.layout.x)}. */
    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout, keeping its root layout size. */
    public View createPopupById(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.<T>findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
        return this;
    }

    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        mAlignBackground = alignBackground;
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        mMask.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setPopupGravityMode(GravityMode mode) {
        mGravityMode = mode == null ? GravityMode.RELATIVE_TO_ANCHOR : mode;
        return this;
    }

    public int getPopupGravity() {
        return mPopupGravity;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
        return this;
    }

    public OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** Shows the popup centred in the window of this popup's activity. */
    public void showPopupWindow() {
        View decor = null;
        if (mContext instanceof android.app.Activity) {
            decor = ((android.app.Activity) mContext).getWindow().getDecorView();
        }
        if (decor == null) {
            return;
        }
        show(decor, null);
    }

    /** Shows the popup placed against the anchor. */
    public void showPopupWindow(View anchor) {
        if (anchor == null) {
            showPopupWindow();
            return;
        }
        show(anchor, anchor);
    }

    private void show(View parent, View anchor) {
        if (parent.getWindowToken() == null || isShowing()) {
            return;
        }
        mAnchor = anchor;
        mDismissing = false;
        View decor = parent.getRootView();
        int[] decorLoc = new int[2];
        decor.getLocationOnScreen(decorLoc);
        int top = decorLoc[1];
        if (anchor != null && mAlignBackground) {
            int[] anchorLoc = new int[2];
            anchor.getLocationOnScreen(anchorLoc);
            top = anchorLoc[1] + anchor.getHeight();
        }
        mPopupWindow.setWidth(decor.getWidth());
        mPopupWindow.setHeight(Math.max(0, decorLoc[1] + decor.getHeight() - top));
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, decorLoc[0], top);

        Animation maskIn = new AlphaAnimation(0f, 1f);
        maskIn.setDuration(200);
        mMask.startAnimation(maskIn);
        Animation show = onCreateShowAnimation();
        if (show != null) {
            mContentView.startAnimation(show);
        }
    }

    /** Dismisses with the dismiss animation, unless the listener's onBeforeDismiss says no. */
    public void dismiss() {
        if (!isShowing() || mDismissing) {
            return;
        }
        if (mOnDismissListener != null && !mOnDismissListener.onBeforeDismiss()) {
            return;
        }
        mDismissing = true;
        Animation exit = onCreateDismissAnimation();
        if (exit == null) {
            mPopupWindow.dismissNow();
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // let the last frame draw before the window goes away
                mRoot.post(mPopupWindow::dismissNow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        Animation maskOut = new AlphaAnimation(1f, 0f);
        maskOut.setDuration(exit.getDuration());
        maskOut.setFillAfter(true);
        mMask.startAnimation(maskOut);
        mContentView.startAnimation(exit);
    }

    /** Called by the window once it is gone. */
    private void onWindowDismissed() {
        mDismissing = false;
        mMask.clearAnimation();
        mContentView.clearAnimation();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Window that routes its own dismiss requests through the popup's rules. Outside touches are
     * taken by the touch interceptor, so the requests that reach here come from the back key.
     */
    private final class InnerPopupWindow extends PopupWindow {
        private boolean mForce;

        InnerPopupWindow(View content) {
            super(content);
        }

        void dismissNow() {
            mForce = true;
            try {
                super.dismiss();
            } finally {
                mForce = false;
            }
        }

        @Override
        public void dismiss() {
            if (mForce) {
                super.dismiss();
            } else if (mBackPressEnable) {
                BasePopupWindow.this.dismiss();
            }
        }
    }

    /** Lays out the mask over the whole popup and the content against the anchor. */
    private final class Root extends FrameLayout {
        private final int[] mLocation = new int[2];
        private final Rect mContentRect = new Rect();

        Root(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            mMask.layout(0, 0, width, height);

            int cw = mContentView.getMeasuredWidth();
            int ch = mContentView.getMeasuredHeight();
            int x;
            int y;
            if (mAnchor == null) {
                x = (width - cw) / 2;
                y = (height - ch) / 2;
            } else {
                getLocationOnScreen(mLocation);
                int[] anchorLoc = new int[2];
                mAnchor.getLocationOnScreen(anchorLoc);
                int aLeft = anchorLoc[0] - mLocation[0];
                int aTop = anchorLoc[1] - mLocation[1];
                int aRight = aLeft + mAnchor.getWidth();
                int aBottom = aTop + mAnchor.getHeight();
                x = horizontal(aLeft, aRight, cw);
                y = vertical(aTop, aBottom, ch);
            }
            x = Math.max(0, Math.min(x, width - cw));
            y = Math.max(0, Math.min(y, height - ch));
            mContentRect.set(x, y, x + cw, y + ch);
            mContentView.layout(x, y, x + cw, y + ch);
        }

        private int horizontal(int aLeft, int aRight, int cw) {
            int g = Gravity.getAbsoluteGravity(mPopupGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            boolean align = mGravityMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
            switch (g) {
                case Gravity.LEFT:
                    return align ? aLeft : aLeft - cw;
                case Gravity.RIGHT:
                    return align ? aRight - cw : aRight;
                case Gravity.CENTER_HORIZONTAL:
                    return (aLeft + aRight - cw) / 2;
                default:
                    // no horizontal gravity: start-aligned when no gravity at all, else centred
                    return mPopupGravity == Gravity.NO_GRAVITY ? aLeft : (aLeft + aRight - cw) / 2;
            }
        }

        private int vertical(int aTop, int aBottom, int ch) {
            int g = mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK;
            boolean align = mGravityMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
            switch (g) {
                case Gravity.TOP:
                    return align ? aTop : aTop - ch;
                case Gravity.BOTTOM:
                    return align ? aBottom - ch : aBottom;
                case Gravity.CENTER_VERTICAL:
                    return (aTop + aBottom - ch) / 2;
                default:
                    // no vertical gravity: below the anchor when no gravity at all, else centred
                    return mPopupGravity == Gravity.NO_GRAVITY ? aBottom : (aTop + aBottom - ch) / 2;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // touches the content did not take land on the mask
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && !mContentRect.contains((int) event.getX(), (int) event.getY())) {
                BasePopupWindow.this.dismiss();
            }
            return true;
        }
    }
}
