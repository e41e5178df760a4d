package com.dralania.mokeng.app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.LruCache;
import com.jess.arms.integration.lifecycle.ActivityLifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Constructor;

import javax.inject.Inject;

import butterknife.Unbinder;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's own copy of MVPArms' BaseActivity. The framework's activity callbacks
 * (com.jess.arms.integration.ActivityLifecycle) register it with the EventBus and call
 * {@link #setupActivityComponent} during super.onCreate, and emit its {@link ActivityEvent}s; here
 * the layout from {@link #initView} is set, its ButterKnife _ViewBinding bound, then {@link #initData} called. The
 * presenter (injected by Dagger through BaseActivity_MembersInjector) is destroyed with the page.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IActivity, ActivityLifecycleable {
    protected final String TAG = this.getClass().getSimpleName();
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    private Cache<String, Object> mCache;
    private Unbinder mUnbinder;
    /** Injected by the page's Dagger component; null for pages without a presenter. */
    @Inject
    @Nullable
    protected P mPresenter;

    /** A small cache that lives as long as this Activity. */
    @NonNull
    public synchronized Cache<String, Object> provideCache() {
        if (mCache == null) {
            mCache = new LruCache<>(100);
        }
        return mCache;
    }

    @NonNull
    @Override
    public final Subject<ActivityEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = initView(savedInstanceState);
        // 0 means the page sets its own content (or none).
        if (layoutResID != 0) {
            setContentView(layoutResID);
            mUnbinder = bindViews(this, getWindow().getDecorView());
        }
        onViewReady(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * What ButterKnife.bind(activity) does: creates the {@code <class>_ViewBinding(target, View)}
     * of the page's class or nearest superclass that has one; {@link Unbinder#EMPTY} when none has.
     */
    private static Unbinder bindViews(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Constructor<?> constructor;
            try {
                constructor = cls.getClassLoader().loadClass(name + "_ViewBinding").getConstructor(cls, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                return (Unbinder) constructor.newInstance(target, source);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binding instance for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }

    /** Hook between setting the content view and {@link #initData}; nothing by default. */
    protected void onViewReady(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        this.mUnbinder = null;
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        this.mPresenter = null;
    }

    /** Registered with the EventBus by the framework while the page lives. */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /** The framework's fragment callbacks are registered on this page's fragments. */
    @Override
    public boolean useFragment() {
        return true;
    }
}
