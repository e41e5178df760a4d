/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.mvp;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import org.simple.eventbus.EventBus;

/**
 * Base presenter holding the model and the view. On creation it observes the view's Lifecycle
 * when the view is a LifecycleOwner (so subclasses' {@code @OnLifecycleEvent} methods run; a model
 * that is a LifecycleObserver observes it too) and registers itself with the EventBus when
 * {@link #useEventBus()}; {@link #onDestroy()} unregisters it and destroys the model.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter, LifecycleObserver {
    protected final String TAG = this.getClass().getSimpleName();
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        onStart();
    }

    @Override
    public void onStart() {
        if (mRootView instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) mRootView).getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
                observe(lifecycle);
            } else {
                // Adding an observer to a lifecycle already past INITIALIZED replays the events at
                // once; wait until the injector has set this presenter's fields.
                new Handler(Looper.getMainLooper()).post(() -> observe(lifecycle));
            }
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mModel = null;
        this.mRootView = null;
    }

    private void observe(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        if (mModel instanceof LifecycleObserver) {
            lifecycle.addObserver((LifecycleObserver) mModel);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    /** Whether this presenter receives EventBus events (its {@code @Subscriber} methods). */
    public boolean useEventBus() {
        return true;
    }
}
