/*
 * Keyboard control: showOrHide with a view toggles the keyboard for that view, and
 * hideSoftKeyboard, which the activity overload also uses, closes it for the activity's window.
 */
package com.dralania.mokeng.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class InputMethodUtils {

    private InputMethodUtils() {
    }

    /** Hides the keyboard of the activity's window (e.g. after a search). */
    public static void showOrHide(Context context, Activity activity) {
        // The context is unused; only the activity's window matters.
        hideSoftKeyboard(activity);
    }

    /** Hides the keyboard when it is open for this view, otherwise opens it for the view. */
    public static void showOrHide(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Open and focused closes the keyboard and drops focus. Otherwise focus is requested
        // first, since the keyboard is shown for the focused view.
        if (imm.isActive(view) && view.hasFocus()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        } else {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Any view of the window carries the window token, so the decor view works when nothing
        // has focus.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
