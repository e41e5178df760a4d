/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.base.delegate;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;

/**
 * An Activity driven by the framework's activity callbacks: when it is created they register it
 * with the EventBus (if {@link #useEventBus()}) and call {@link #setupActivityComponent}; when
 * {@link #useFragment()} they also watch its fragments.
 */
public interface IActivity {

    /** Builds the Dagger component and injects this Activity. */
    void setupActivityComponent(AppComponent appComponent);

    /** Whether this Activity is registered with org.simple.eventbus.EventBus while it lives. */
    boolean useEventBus();

    /** Returns the layout id to set as content view (0 for none). */
    int initView(Bundle savedInstanceState);

    void initData(Bundle savedInstanceState);

    /** Whether the framework's fragment callbacks are registered on this Activity's fragments. */
    boolean useFragment();
}
