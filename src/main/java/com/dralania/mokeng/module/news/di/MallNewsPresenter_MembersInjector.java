/*
 * Writes five dependencies into an existing MallNewsPresenter: the error handler, app manager,
 * string-keyed cache, news list and adapter. injectMembers pulls one value from each provider in
 * that fixed order and passes it to the matching static setter. MallNewsPresenter_Factory calls
 * the same setters directly after constructing the presenter, so both paths fill the fields the
 * same way.
 */
package com.dralania.mokeng.module.news.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MallNewsPresenter_MembersInjector implements MembersInjector<MallNewsPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<NewsInfo>> mListProvider;

  private final Provider<MallNewsAdapter> mAdapterProvider;

  public MallNewsPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<MallNewsPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<NewsInfo>> mListProvider,
      Provider<MallNewsAdapter> mAdapterProvider) {
    return new MallNewsPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MallNewsPresenter instance) {
    // Each setter is a bare assignment with no validation. Calling injectMembers twice fetches new
    // values and overwrites the earlier ones.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * This writes straight to the field, so the field cannot be private in MallNewsPresenter. The
   * same holds for the four setters below.
   */
  public static void injectMErrorHandler(MallNewsPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(MallNewsPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The cache maps String keys to arbitrary Object values, and nothing here checks what it
   * contains.
   */
  public static void injectCache(MallNewsPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMList(MallNewsPresenter instance, List<NewsInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(MallNewsPresenter instance, MallNewsAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
