/*
 * Assigns the five injectable fields of an already built InteractionOfficialPresenter: error
 * handler, app manager, cache, list and adapter. injectMembers resolves each provider when it runs
 * and hands the value to a static setter. InteractionOfficialPresenter_Factory calls those same
 * setters itself after construction. The setters use direct field access, so the presenter's
 * fields cannot be private. A repeated injectMembers call replaces all five values.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionOfficialPresenter_MembersInjector implements MembersInjector<InteractionOfficialPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionOfficialPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * The return type is the MembersInjector interface, so callers holding it reach only
   * injectMembers.
   */
  public static MembersInjector<InteractionOfficialPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionOfficialPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionOfficialPresenter instance) {
    // Providers are resolved one at a time just before each assignment. An exception midway leaves
    // earlier fields updated and later ones unchanged.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Each static setter takes a resolved value and assigns it without a null check, so one field
   * can be set on its own without an injector instance.
   */
  public static void injectMErrorHandler(InteractionOfficialPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionOfficialPresenter instance,
      AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(InteractionOfficialPresenter instance,
      Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMList(InteractionOfficialPresenter instance,
      List<InteractionInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(InteractionOfficialPresenter instance,
      InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
