/*
 * Registers itself as a global-layout listener on the root view. On each layout pass it compares
 * the root's height with the bottom of the visible window frame. When the hidden part crosses a
 * quarter of that height, it flips mOpened and tells every registered listener, so listeners hear
 * only changes, not every layout.
 */
package com.dralania.mokeng.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens (with its height) or closes, by watching how
 * much of the window the root view can still show.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners are called in the order they were added; removing one takes out one matching
     * entry.
     */
    private final List<SoftKeyboardStateListener> mListeners = new LinkedList<>();
    private final View mRootView;
    /**
     * Last reported state; events fire only when a layout pass changes it.
     */
    private boolean mOpened;

    public SoftKeyboardStateWatcher(View rootView, Activity activity) {
        this(rootView, false);
    }

    public SoftKeyboardStateWatcher(View rootView, boolean isSoftKeyboardOpened) {
        mRootView = rootView;
        // The given starting state decides which change is reported first. For example, passing
        // true makes the next layout with little hidden report a close.
        mOpened = isSoftKeyboardOpened;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mRootView.getRootView().getHeight();
        // Height hidden below the visible frame. For example, a 2000px screen with a visible
        // bottom of 1200 gives 800, which is above 500, so it counts as open.
        int heightDiff = screenHeight - visible.bottom;
        // More than a quarter of the screen hidden counts as the keyboard.
        if (!mOpened && heightDiff > screenHeight / 4) {
            mOpened = true;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mOpened && heightDiff < screenHeight / 4) {
            mOpened = false;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public boolean isSoftKeyboardOpened() {
        return mOpened;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.remove(listener);
    }
}
