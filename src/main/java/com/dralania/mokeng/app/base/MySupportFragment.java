package com.dralania.mokeng.app.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Base of the app's fragments: {@link #lazyLoadData()} runs once the first time the fragment is
 * shown (resumed, not hidden, user-visible), again after its view is re-created. Exposes the
 * app-wide repository manager, error handler and extras cache (also to other classes, e.g. page
 * loaders).
 */
public abstract class MySupportFragment<P extends IPresenter> extends BaseFragment<P> {
    private IRepositoryManager repositoryManager;
    private RxErrorHandler errorHandler;
    private Cache<String, Object> cache;
    private boolean mLazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here rather than in setupFragmentComponent, which most fragments override without super.
        AppComponent appComponent = ArmsUtils.obtainAppComponentFromContext(context);
        repositoryManager = appComponent.repositoryManager();
        errorHandler = appComponent.rxErrorHandler();
        cache = appComponent.extras();
    }

    /** Fragments with a Dagger component override this; nothing to inject by default. */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
    }

    /** Data handed over by the host; ignored unless overridden. */
    @Override
    public void setData(Object data) {
    }

    /** Loads the fragment's data the first time it is shown; nothing by default. */
    public void lazyLoadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyLoaded = false;
    }

    @SuppressWarnings("deprecation")
    private void tryLazyLoad() {
        if (!mLazyLoaded && isResumed() && !isHidden() && getUserVisibleHint() && getView() != null) {
            mLazyLoaded = true;
            lazyLoadData();
        }
    }

    public IRepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    public RxErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /** The app-wide extras cache (AppComponent.extras()). */
    public Cache<String, Object> getCache() {
        return cache;
    }
}
