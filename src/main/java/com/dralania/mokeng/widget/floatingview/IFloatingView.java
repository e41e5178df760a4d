/*
 * Chainable contract for managing a floating magnet view: supply an existing view or a layout id,
 * set layout params and a listener, add or remove the view, attach it to or detach it from an
 * Activity or a FrameLayout, and set a count. Every method except getView returns FloatingView, so
 * calls can be chained.
 */
package com.dralania.mokeng.widget.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    FloatingView customView(FloatingMagnetView v);

    FloatingView customView(int layoutId);

    FloatingMagnetView getView();

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView listener(MagnetViewListener listener);

    FloatingView add();

    FloatingView remove();

    FloatingView attach(final Activity activity);

    FloatingView attach(FrameLayout frameLayout);

    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout frameLayout);

    FloatingView count(int count);
}
