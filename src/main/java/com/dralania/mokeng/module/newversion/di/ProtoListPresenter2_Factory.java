/*
 * Builds ProtoListPresenter2 objects for Dagger. get creates a presenter from a model and a view
 * through its two-argument constructor, then fills five more fields by calling the static inject
 * methods of ProtoListPresenter2_MembersInjector. Every value comes from a javax.inject Provider
 * held in a final field. Each get call asks every provider once and returns a new presenter. The
 * fields are set only after the constructor returns, so the presenter's constructor sees them
 * still unset.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProtoListPresenter2_Factory implements Factory<ProtoListPresenter2> {
  private final Provider<ProtoListContract2.Model> modelProvider;

  private final Provider<ProtoListContract2.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<NewsInfo>> mListProvider;

  private final Provider<MallNewsAdapter1> mAdapterProvider;

  public ProtoListPresenter2_Factory(
      Provider<ProtoListContract2.Model> modelProvider,
      Provider<ProtoListContract2.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter1> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * Construction comes first, and the five field assignments follow the injector's own order. If
   * any provider throws, no presenter is returned.
   */
  @Override
  public ProtoListPresenter2 get() {
    ProtoListPresenter2 instance =
        newProtoListPresenter2(modelProvider.get(), rootViewProvider.get());
    ProtoListPresenter2_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProtoListPresenter2_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    ProtoListPresenter2_MembersInjector.injectCache(instance, cacheProvider.get());
    ProtoListPresenter2_MembersInjector.injectMList(instance, mListProvider.get());
    ProtoListPresenter2_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  /**
   * Takes the providers in the same order as the constructor and passes them through unchanged.
   */
  public static ProtoListPresenter2_Factory create(
      Provider<ProtoListContract2.Model> modelProvider,
      Provider<ProtoListContract2.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter1> mAdapterProvider) {
    return new ProtoListPresenter2_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        cacheProvider,
        mListProvider,
        mAdapterProvider);
  }

  /**
   * Exposes the bare constructor call, so callers can create a presenter with no field injection.
   * Fields such as cache and mList then stay unset until something injects them.
   */
  public static ProtoListPresenter2 newProtoListPresenter2(
      ProtoListContract2.Model model, ProtoListContract2.View rootView) {
    return new ProtoListPresenter2(model, rootView);
  }
}
