/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.base.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.di.component.AppComponent;

/**
 * A Fragment driven by the framework's fragment callbacks: when it is created they register it
 * with the EventBus (if {@link #useEventBus()}) and call {@link #setupFragmentComponent}; once its
 * activity is created they call {@link #initData}.
 */
public interface IFragment {

    /** Builds the Dagger component and injects this Fragment. */
    void setupFragmentComponent(AppComponent appComponent);

    /** Whether this Fragment is registered with org.simple.eventbus.EventBus while it lives. */
    boolean useEventBus();

    View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void initData(Bundle savedInstanceState);

    /** Hands data to the Fragment from outside (e.g. its Activity); ignored unless overridden. */
    default void setData(Object data) {
    }
}
