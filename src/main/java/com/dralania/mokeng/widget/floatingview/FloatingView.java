/*
 * Keeps one bubble view, built lazily, and moves that same view between the content frames of
 * pages. add() only sets a flag. attach() builds the view on first use, takes it off any earlier
 * parent and adds it to the given frame. detach() takes it out only when that frame is its parent.
 * remove() clears the flag, takes the view out, calls the listener's onRemove and drops the view,
 * so the next add()/attach() builds a fresh one. Layout id, layout params, listener and count are
 * stored, so they also apply to a view built later.
 */
package com.dralania.mokeng.widget.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * The app-wide floating bubble (singleton): {@link #add()} turns it on, every page then
 * {@link #attach(Activity) attaches} it to its content while shown and detaches it when left;
 * {@link #remove()} turns it off. The bubble is an {@link EnFloatingView} unless a custom view is
 * given.
 */
public class FloatingView implements IFloatingView {
    /**
     * volatile lets the double-checked locking in get() hand other threads a fully built instance.
     */
    private static volatile FloatingView instance;

    private FloatingMagnetView mEnFloatingView;
    /**
     * Weak so the singleton does not keep a page's frame in memory after the page is gone.
     */
    private WeakReference<FrameLayout> mContainer;
    private int mLayoutId;
    private ViewGroup.LayoutParams mLayoutParams;
    private MagnetViewListener mListener;
    /**
     * When this is false, attach() does nothing, so pages can call attach unconditionally and the
     * flag decides whether the bubble appears.
     */
    private boolean mAdded;
    private int mCount;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    @Override
    public FloatingView customView(FloatingMagnetView v) {
        mEnFloatingView = v;
        applyListener();
        return this;
    }

    @Override
    public FloatingView customView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        // Applied to the current view at once and also stored, so ensureView uses the same params
        // for a view it builds later.
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener listener) {
        mListener = listener;
        applyListener();
        return this;
    }

    /** Turns the bubble on; it appears on the next page that attaches it. */
    @Override
    public FloatingView add() {
        mAdded = true;
        return this;
    }

    /** Turns the bubble off and takes it off the current page. */
    @Override
    public FloatingView remove() {
        mAdded = false;
        if (mEnFloatingView != null) {
            if (mEnFloatingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            if (mListener != null) {
                mListener.onRemove(mEnFloatingView);
            }
        }
        // Dropping the view means a view passed to customView(FloatingMagnetView) is gone after
        // remove(); the next attach builds a default one unless a custom view is given again.
        mEnFloatingView = null;
        mContainer = null;
        return this;
    }

    @Override
    public FloatingView attach(final Activity activity) {
        if (activity == null) {
            return this;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            attach((FrameLayout) content);
        }
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null || !mAdded) {
            return this;
        }
        ensureView(container.getContext());
        // Already on this frame: nothing to do.
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        // A view that has a parent cannot be added elsewhere (addView throws), so it is first
        // taken off the previous page; this is how one view follows the user from page to page.
        if (mEnFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        if (activity != null) {
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                detach((FrameLayout) content);
            }
        }
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // The view is removed only when this frame is its parent, so if an earlier page detaches
        // after the next page has already attached, the bubble stays where it is.
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        if (mContainer != null && mContainer.get() == container) {
            mContainer = null;
        }
        return this;
    }

    /** Unread count shown on the bubble. */
    @Override
    public FloatingView count(int count) {
        mCount = count;
        // The count is always stored, but it is pushed to the current view only when that view is
        // an EnFloatingView; a custom FloatingMagnetView just ignores it.
        if (mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setCount(count);
        }
        return this;
    }

    private void ensureView(Context context) {
        if (mEnFloatingView != null) {
            return;
        }
        // Uses the application context, so a bubble that outlives single pages keeps no Activity
        // alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EnFloatingView view = mLayoutId != 0 ? new EnFloatingView(app, mLayoutId) : new EnFloatingView(app);
        // Brings a count that was set before the view existed onto the new view.
        view.setCount(mCount);
        if (mLayoutParams != null) {
            view.setLayoutParams(mLayoutParams);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            // Margins are raw pixels: 13 px at each side and 300 px above the bottom, with the
            // bubble in the bottom-end corner.
            params.setMargins(13, 0, 13, 300);
            view.setLayoutParams(params);
        }
        mEnFloatingView = view;
        applyListener();
    }

    private void applyListener() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(mListener);
        }
    }
}
