/*
 * Fills the three field-injected members of an existing MineEditPresenter: the error handler, the
 * app manager and the string-keyed cache. injectMembers pulls one value from each held provider
 * and passes it to the matching static setter. MineEditPresenter_Factory also calls these setters
 * directly after construction. The setters write the presenter's fields straight, so those fields
 * must stay visible from this package.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineEditPresenter_MembersInjector implements MembersInjector<MineEditPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public MineEditPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<MineEditPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new MineEditPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  @Override
  public void injectMembers(MineEditPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectMErrorHandler(
      MineEditPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(MineEditPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(MineEditPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }
}
