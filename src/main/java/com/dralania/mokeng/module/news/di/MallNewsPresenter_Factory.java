/*
 * Builds a MallNewsPresenter in two phases. First the constructor takes the model and view; then
 * five more dependencies are written into its fields through MallNewsPresenter_MembersInjector's
 * static setters. Seven providers are held, one per dependency, and each is called once per get(),
 * so every call yields a separately assembled presenter.
 */
package com.dralania.mokeng.module.news.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MallNewsPresenter_Factory implements Factory<MallNewsPresenter> {
  private final Provider<MallNewsContract.Model> modelProvider;

  private final Provider<MallNewsContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<NewsInfo>> mListProvider;

  private final Provider<MallNewsAdapter> mAdapterProvider;

  public MallNewsPresenter_Factory(Provider<MallNewsContract.Model> modelProvider,
      Provider<MallNewsContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public MallNewsPresenter get() {
    // Constructor injection runs first so the setters below have an object to write into. While
    // the constructor runs, the error handler, app manager, cache, list and adapter fields are
    // still unset, so the constructor must not read them.
    MallNewsPresenter instance = new MallNewsPresenter(modelProvider.get(), rootViewProvider.get());
    MallNewsPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    MallNewsPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    MallNewsPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // The list is set before the adapter, matching the members injector's order. Each setter is an
    // independent field write, so this order carries no dependency between them.
    MallNewsPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    MallNewsPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static MallNewsPresenter_Factory create(Provider<MallNewsContract.Model> modelProvider,
      Provider<MallNewsContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter> mAdapterProvider) {
    return new MallNewsPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Builds a presenter from only its constructor arguments. The five injected fields stay unset
   * unless a caller then runs the members injector's setters.
   */
  public static MallNewsPresenter newMallNewsPresenter(MallNewsContract.Model model,
      MallNewsContract.View rootView) {
    return new MallNewsPresenter(model, rootView);
  }
}
