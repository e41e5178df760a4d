/*
 * Builds a MineEditPresenter for Dagger in two stages. get() first calls the constructor with the
 * model and view, then passes the new object to the static setters of
 * MineEditPresenter_MembersInjector to fill in the error handler, app manager and cache fields.
 * The five providers are held from construction, and each get() call asks every one of them again,
 * so each returned presenter holds whatever instances those providers hand out at that moment.
 * newMineEditPresenter builds a presenter without the field step.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineEditPresenter_Factory implements Factory<MineEditPresenter> {
  private final Provider<MineEditContract.Model> modelProvider;

  private final Provider<MineEditContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public MineEditPresenter_Factory(
      Provider<MineEditContract.Model> modelProvider,
      Provider<MineEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public MineEditPresenter get() {
    // The constructor arguments come first, and the three injected fields are only assigned after
    // the constructor returns, so code in the constructor would see them as null.
    MineEditPresenter instance = new MineEditPresenter(modelProvider.get(), rootViewProvider.get());
    MineEditPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    MineEditPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    MineEditPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static MineEditPresenter_Factory create(
      Provider<MineEditContract.Model> modelProvider,
      Provider<MineEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new MineEditPresenter_Factory(
        modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Leaves mErrorHandler, mAppManager and cache unset, so a caller taking this path must inject
   * them itself, for example through MineEditPresenter_MembersInjector.injectMembers.
   */
  public static MineEditPresenter newMineEditPresenter(
      MineEditContract.Model model, MineEditContract.View rootView) {
    return new MineEditPresenter(model, rootView);
  }
}
