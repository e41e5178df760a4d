/*
 * Implements Dagger's MembersInjector to fill five fields of a ProtoListPresenter2 that already
 * exists: the error handler, the app manager, a string-keyed cache, a NewsInfo list and its news
 * adapter. Providers are captured once at construction. injectMembers draws one value from each
 * and passes it to the matching static inject method, which assigns the field directly.
 * ProtoListPresenter2_Factory calls these same static methods right after it constructs a
 * presenter, so both paths set the fields the same way.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProtoListPresenter2_MembersInjector implements MembersInjector<ProtoListPresenter2> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;
  private final Provider<AppManager> mAppManagerProvider;
  private final Provider<Cache<String, Object>> cacheProvider;
  private final Provider<List<NewsInfo>> mListProvider;
  private final Provider<MallNewsAdapter1> mAdapterProvider;

  /**
   * Null providers are not rejected here and only fail when injectMembers calls them.
   */
  public ProtoListPresenter2_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter1> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ProtoListPresenter2> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter1> mAdapterProvider) {
    return new ProtoListPresenter2_MembersInjector(
        mErrorHandlerProvider,
        mAppManagerProvider,
        cacheProvider,
        mListProvider,
        mAdapterProvider);
  }

  /**
   * Runs the five assignments in a fixed order. Each call fetches fresh values from the providers
   * and replaces whatever the fields held. If a provider throws, the fields set before it stay set
   * and the later ones are left untouched.
   */
  @Override
  public void injectMembers(ProtoListPresenter2 instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * These inject methods assign the fields directly, so the target fields on ProtoListPresenter2
   * cannot be private. Renaming a field there means the matching inject method must change too.
   */
  public static void injectMErrorHandler(
      ProtoListPresenter2 instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ProtoListPresenter2 instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(ProtoListPresenter2 instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMList(ProtoListPresenter2 instance, List<NewsInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(
      ProtoListPresenter2 instance, MallNewsAdapter1 mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
