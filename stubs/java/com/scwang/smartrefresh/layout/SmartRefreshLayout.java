/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Pull-to-refresh container. Its one content child (from XML) moves with the finger: pulled down at
 * the top it reveals the header and, released past the header height, calls the refresh listener;
 * pulled up at the bottom (or scrolled to the bottom) it reveals the footer and calls the load-more
 * listener. finishRefresh()/finishLoadMore() close them again.
 * <p>
 * XML attributes are read by name when the app declares them: srlEnableRefresh, srlEnableLoadMore,
 * srlEnableAutoLoadMore (booleans), srlHeaderHeight, srlFooterHeight (dimensions).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * Every spring-back here runs for this fixed 250 ms on a decelerate curve, and nothing can
     * change it; the library makes rebound duration and interpolator settable, for example with
     * setReboundDuration or the srlReboundDuration attribute, and this stub offers neither.
     */
    private static final int ANIMATION_DURATION = 250;
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mHeaderHeightSet;
    private boolean mFooterHeightSet;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mFooterNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private long mLastOpenTime;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private float mLastY;
    private float mDragStartY;
    private boolean mDirectionDecided;
    private boolean mVerticalGesture;
    private boolean mIsBeingDragged;
    private boolean mPullingDown;

    private View mScrollTarget;
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(100);
        mFooterHeight = dp2px(60);
        // Any other srl attribute set in XML, such as srlPrimaryColor or
        // srlEnableOverScrollBounce, has no effect here, while the library defines and reads all
        // of them through its own styleable.
        if (attrs != null) {
            Boolean enableRefresh = readBoolean(context, attrs, "srlEnableRefresh");
            if (enableRefresh != null) mEnableRefresh = enableRefresh;
            Boolean enableLoadMore = readBoolean(context, attrs, "srlEnableLoadMore");
            if (enableLoadMore != null) {
                mEnableLoadMore = enableLoadMore;
                mManualLoadMore = true;
            }
            Boolean autoLoadMore = readBoolean(context, attrs, "srlEnableAutoLoadMore");
            if (autoLoadMore != null) mEnableAutoLoadMore = autoLoadMore;
            int headerHeight = readDimension(context, attrs, "srlHeaderHeight");
            if (headerHeight > 0) {
                mHeaderHeight = headerHeight;
                mHeaderHeightSet = true;
            }
            int footerHeight = readDimension(context, attrs, "srlFooterHeight");
            if (footerHeight > 0) {
                mFooterHeight = footerHeight;
                mFooterHeightSet = true;
            }
        }
    }

    // ---------------------------------------------------------------- global creators

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal)) {
                    mContent = child;
                    break;
                }
            }
        }
        if (mRefreshHeader == null) {
            RefreshHeader header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : null;
            if (header == null) header = new ClassicsHeader(getContext());
            mRefreshHeader = header;
            addInternalView(header.getView());
        }
        if (mRefreshFooter == null) {
            RefreshFooter footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : null;
            if (footer == null) footer = new ClassicsFooter(getContext());
            mRefreshFooter = footer;
            addInternalView(footer.getView());
            if (mFooterNoMoreData) footer.setNoMoreData(true);
        }
        mRefreshHeader.onInitialized(mKernel, mHeaderHeight, maxDrag(mHeaderHeight));
        mRefreshFooter.onInitialized(mKernel, mFooterHeight, maxDrag(mFooterHeight));
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        removeCallbacks(mFinishRefreshRunnable);
        removeCallbacks(mFinishLoadMoreRunnable);
        mScrollTarget = null;
        if (mSpinner != 0) moveSpinner(0, false);
        mState = RefreshState.None;
        super.onDetachedFromWindow();
    }

    private void addInternalView(View view) {
        if (view.getParent() == this) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, 0, lp);
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height);
            mContent.measure(widthSpec, heightSpec);
            contentWidth = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + padV, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) mHeaderHeight = measureInternal(mRefreshHeader.getView(), innerWidthSpec, mHeaderHeight, mHeaderHeightSet);
        if (mRefreshFooter != null) mFooterHeight = measureInternal(mRefreshFooter.getView(), innerWidthSpec, mFooterHeight, mFooterHeightSet);
    }

    /** Measures a header/footer; a wrap_content one (without a set height) decides the height itself. */
    private int measureInternal(View view, int widthSpec, int height, boolean heightSet) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!heightSet && lp != null && lp.height > 0) {
            height = lp.height;
        } else if (!heightSet && lp != null && lp.height == LayoutParams.WRAP_CONTENT) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            if (view.getMeasuredHeight() > 0) height = view.getMeasuredHeight();
        }
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A pull can start only from the raw touches seen here. The stub takes no part in nested
        // scrolling, so a fling or nested scroll that reaches an edge neither drags the header or
        // footer nor bounces. The library differs: it implements NestedScrollingParent and
        // over-scroll bounce.
        if (mContent == null || !isEnabled()) return super.dispatchTouchEvent(e);
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mTouchY = y;
                mLastY = y;
                mDirectionDecided = false;
                mVerticalGesture = false;
                mIsBeingDragged = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    if (!mDirectionDecided) {
                        float dx = x - mTouchX;
                        float dy = y - mTouchY;
                        if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                            mDirectionDecided = true;
                            mVerticalGesture = Math.abs(dy) > Math.abs(dx);
                        }
                    }
                    float step = y - mLastY;
                    mLastY = y;
                    if (mVerticalGesture && mState == RefreshState.None && step != 0) {
                        if (step > 0 && canStartPullDown(x, y)) {
                            beginDrag(e, true);
                        } else if (step < 0 && canStartPullUp(x, y)) {
                            beginDrag(e, false);
                        }
                    }
                    if (!mIsBeingDragged) return super.dispatchTouchEvent(e);
                }
                mLastY = y;
                onDrag(e);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                if (mIsBeingDragged) return true;
                return super.dispatchTouchEvent(e);
        }
    }

    private boolean canStartPullDown(float x, float y) {
        return mEnableRefresh && mRefreshHeader != null && mSpinner == 0 && !canContentScroll(-1, x, y);
    }

    private boolean canStartPullUp(float x, float y) {
        return mEnableLoadMore && mRefreshFooter != null && mSpinner == 0 && !canContentScroll(1, x, y);
    }

    /** Takes over the gesture: the children get a cancel, and the spinner follows the finger. */
    private void beginDrag(MotionEvent e, boolean pullingDown) {
        mIsBeingDragged = true;
        mPullingDown = pullingDown;
        mDragStartY = e.getY();
        if (mAnimator != null) mAnimator.cancel();
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setState(pullingDown ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
    }

    private void onDrag(MotionEvent e) {
        float distance = e.getY() - mDragStartY;
        if (mPullingDown) {
            if (distance <= 0) {
                handBackToContent(e);
                return;
            }
            int spinner = (int) Math.min(distance * DRAG_RATE, maxDrag(mHeaderHeight));
            moveSpinner(spinner, true);
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            if (distance >= 0) {
                handBackToContent(e);
                return;
            }
            int spinner = (int) -Math.min(-distance * DRAG_RATE, maxDrag(mFooterHeight));
            moveSpinner(spinner, true);
            setState(-spinner >= mFooterHeight && !mFooterNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    /** The finger went back past the start: close the spinner and let the content scroll again. */
    private void handBackToContent(MotionEvent e) {
        moveSpinner(0, true);
        setState(RefreshState.None);
        mIsBeingDragged = false;
        mTouchX = e.getX();
        mTouchY = e.getY();
        mLastY = e.getY();
        MotionEvent down = MotionEvent.obtain(e);
        down.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(down);
        down.recycle();
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            mRefreshHeader.onReleased(this, mHeaderHeight, maxDrag(mHeaderHeight));
            openHeader();
        } else if (mState == RefreshState.ReleaseToLoad) {
            mRefreshFooter.onReleased(this, mFooterHeight, maxDrag(mFooterHeight));
            openFooter();
        } else {
            if (mState == RefreshState.PullDownToRefresh) setState(RefreshState.PullDownCanceled);
            else if (mState == RefreshState.PullUpToLoad) setState(RefreshState.PullUpCanceled);
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    /** True when some view under (x, y) in the content can still scroll in {@code direction}. */
    private boolean canContentScroll(int direction, float x, float y) {
        if (direction < 0 && hasCollapsedAppBar(mContent)) return true;
        return canScroll(mContent, direction, x - mContent.getLeft() - mContent.getTranslationX(), y - mContent.getTop() - mContent.getTranslationY());
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = gx - child.getLeft() - child.getTranslationX();
                float cy = gy - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    if (canScroll(child, direction, cx, cy)) return true;
                }
            }
        }
        return false;
    }

    /** An AppBarLayout moved up (collapsed) must be expanded before a pull-down refreshes. */
    private static boolean hasCollapsedAppBar(View view) {
        if (view instanceof AppBarLayout) return view.getTop() < 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasCollapsedAppBar(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- auto load more

    private void checkAutoLoadMore() {
        if (!mEnableAutoLoadMore || !mEnableLoadMore || mFooterNoMoreData || mLoadMoreListener == null) return;
        if (mState != RefreshState.None || mIsBeingDragged || mRefreshFooter == null || mContent == null) return;
        View target = findScrollTarget();
        if (target != null && !target.canScrollVertically(1) && target.canScrollVertically(-1)) openFooter();
    }

    /** The first view (breadth first) in the content that scrolls vertically. */
    private View findScrollTarget() {
        if (mScrollTarget != null && mScrollTarget.isAttachedToWindow() && isScrollable(mScrollTarget)) return mScrollTarget;
        mScrollTarget = null;
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() != VISIBLE) continue;
            if (isScrollable(view)) {
                mScrollTarget = view;
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
        return null;
    }

    private static boolean isScrollable(View view) {
        return view.canScrollVertically(1) || view.canScrollVertically(-1);
    }

    // ---------------------------------------------------------------- spinner / state

    private int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            mRefreshHeader.onMoving(isDragging, mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            mRefreshFooter.onMoving(isDragging, mFooterHeight == 0 ? 0 : -spinner * 1f / mFooterHeight, -spinner, mFooterHeight, maxDrag(mFooterHeight));
        }
    }

    /**
     * Content, header and footer always move together by translation. In the library, a header or
     * footer chooses its spinner style, for instance fixed behind or scaled, and this stub never
     * asks for it.
     */
    private void applySpinner() {
        if (mContent != null) mContent.setTranslationY(mSpinner);
        if (mRefreshHeader != null) mRefreshHeader.getView().setTranslationY(mSpinner);
        if (mRefreshFooter != null) mRefreshFooter.getView().setTranslationY(mSpinner);
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (onEnd != null) onEnd.run();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) mAnimator = null;
                if (onEnd != null) onEnd.run();
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, oldState, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, oldState, state);
        if (state == RefreshState.Refreshing && mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, maxDrag(mHeaderHeight));
        } else if (state == RefreshState.Loading && mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, maxDrag(mFooterHeight));
        }
    }

    /** Moves the header fully into view, then refreshes. */
    private void openHeader() {
        setState(RefreshState.RefreshReleased);
        animateSpinner(mHeaderHeight, new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.RefreshReleased) return;
                mLastOpenTime = System.currentTimeMillis();
                setState(RefreshState.Refreshing);
                if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    /** Moves the footer fully into view, then loads more. */
    private void openFooter() {
        setState(RefreshState.LoadReleased);
        animateSpinner(-mFooterHeight, new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.LoadReleased) return;
                mLastOpenTime = System.currentTimeMillis();
                setState(RefreshState.Loading);
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    // ---------------------------------------------------------------- finish

    private boolean mFinishRefreshSuccess;
    private final Runnable mFinishRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.RefreshReleased) {
                postDelayed(this, 50);
                return;
            }
            if (mState != RefreshState.Refreshing || mRefreshHeader == null) return;
            int delay = mRefreshHeader.onFinish(SmartRefreshLayout.this, mFinishRefreshSuccess);
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState != RefreshState.RefreshFinish) return;
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            if (mState == RefreshState.RefreshFinish) setState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(0, delay));
        }
    };

    private boolean mFinishLoadSuccess;
    private boolean mFinishLoadNoMoreData;
    private final Runnable mFinishLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.LoadReleased) {
                postDelayed(this, 50);
                return;
            }
            final boolean noMoreData = mFinishLoadNoMoreData;
            if (mState != RefreshState.Loading || mRefreshFooter == null) {
                if (noMoreData) setNoMoreData(true);
                return;
            }
            int delay = mRefreshFooter.onFinish(SmartRefreshLayout.this, mFinishLoadSuccess);
            setState(RefreshState.LoadFinish);
            if (noMoreData) setNoMoreData(true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState != RefreshState.LoadFinish) return;
                    // Newly loaded rows sit where the footer was: scroll the content by the footer's
                    // height so they stay in view while the footer closes.
                    View target = findScrollTarget();
                    if (target != null && target.canScrollVertically(1)) {
                        target.scrollBy(0, -mSpinner);
                        moveSpinner(0, false);
                        setState(RefreshState.None);
                        return;
                    }
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            if (mState == RefreshState.LoadFinish) setState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(0, delay));
        }
    };

    private int finishDelay() {
        return Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - mLastOpenTime)), 300);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(finishDelay(), true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(finishDelay(), success);
    }

    public RefreshLayout finishRefresh(int delayed, boolean success) {
        mFinishRefreshSuccess = success;
        removeCallbacks(mFinishRefreshRunnable);
        postDelayed(mFinishRefreshRunnable, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(finishDelay(), true, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(finishDelay(), true, true);
    }

    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        mFinishLoadSuccess = success;
        mFinishLoadNoMoreData = noMoreData;
        removeCallbacks(mFinishLoadMoreRunnable);
        postDelayed(mFinishLoadMoreRunnable, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mFinishLoadNoMoreData = false;
        return setNoMoreData(false);
    }

    @Override
    public boolean autoRefresh() {
        // This skips the drag phase: on the next frame the header goes straight to RefreshReleased
        // and slides open by mHeaderHeight, so listeners never see PullDownToRefresh or
        // ReleaseToRefresh. The library's auto refresh differs, because it first animates a pull
        // through those states and then releases.
        if (!mEnableRefresh || mState != RefreshState.None) return false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None || mRefreshHeader == null) return;
                openHeader();
            }
        });
        return true;
    }

    // ---------------------------------------------------------------- settings

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = dp2px(dp);
        mHeaderHeightSet = true;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        mFooterHeight = dp2px(dp);
        mFooterHeightSet = true;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---------------------------------------------------------------- helpers

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    /** Reads an app-declared boolean attribute by name; null when absent. */
    private static Boolean readBoolean(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) return null;
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return ta.hasValue(0) ? ta.getBoolean(0, false) : null;
        } finally {
            ta.recycle();
        }
    }

    /** Reads an app-declared dimension attribute by name; 0 when absent. */
    private static int readDimension(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) return 0;
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return ta.getDimensionPixelSize(0, 0);
        } finally {
            ta.recycle();
        }
    }
}
