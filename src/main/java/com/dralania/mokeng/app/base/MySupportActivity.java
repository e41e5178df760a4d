package com.dralania.mokeng.app.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.widget.floatingview.FloatingMagnetView;
import com.dralania.mokeng.widget.floatingview.FloatingView;
import com.dralania.mokeng.widget.floatingview.MagnetViewListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Base of the app's pages. Before the Activity is created it injects the ARouter extras
 * (@Autowired fields) and fixes the orientation, so {@link #initOrientation()} can read them; after
 * the content view is set it applies {@link #initImmersionBar()}. While started it shows the
 * floating chat bubble ({@link #updateChatPopupWindow}). Exposes the app-wide repository manager,
 * error handler and extras cache.
 */
public abstract class MySupportActivity<P extends IPresenter> extends BaseActivity<P> {
    private IRepositoryManager repositoryManager;
    private RxErrorHandler errorHandler;
    private Cache<String, Object> cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initOrientation();
        // Set here rather than in setupActivityComponent, which some pages override without super.
        AppComponent appComponent = ArmsUtils.obtainAppComponentFromContext(this);
        repositoryManager = appComponent.repositoryManager();
        errorHandler = appComponent.rxErrorHandler();
        cache = appComponent.extras();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewReady(@Nullable Bundle savedInstanceState) {
        initImmersionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateChatPopupWindow(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        updateChatPopupWindow(false);
    }

    /** Pages with a Dagger component override this; nothing to inject by default. */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    /** Portrait, except on Android 8.0 where a fixed orientation crashes translucent pages. */
    public void initOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** White status bar with dark icons, content below it. */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Shows (start) or hides the floating chat bubble on this page; a click opens the conversation
     * list dialog. Pages that must not show it override this with nothing.
     */
    public void updateChatPopupWindow(boolean start) {
        FloatingView floatingView = FloatingView.get();
        if (start) {
            floatingView.listener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    ARouter.getInstance().build("/PAGE/global/dialog").navigation(MySupportActivity.this);
                }
            });
            floatingView.attach(this);
        } else {
            floatingView.detach(this);
        }
    }

    /** This page itself. */
    public AppCompatActivity getActivity() {
        return this;
    }

    public IRepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    public RxErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /** The app-wide extras cache (AppComponent.extras()), e.g. the user under IntelligentCache.getKeyOfKeep("UserInfo"). */
    public Cache<String, Object> getCache() {
        return cache;
    }
}
