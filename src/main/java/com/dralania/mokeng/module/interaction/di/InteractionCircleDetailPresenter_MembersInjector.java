/*
 * Fills five fields of an InteractionCircleDetailPresenter that already exists: error handler, app
 * manager, cache, list and adapter. injectMembers takes one value from each stored provider and
 * passes it to the matching static setter. InteractionCircleDetailPresenter_Factory also calls
 * these setters directly after construction. The setters write the presenter's fields directly, so
 * those fields must be non-private and reachable from this package.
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

public final class InteractionCircleDetailPresenter_MembersInjector implements MembersInjector<InteractionCircleDetailPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionCircleDetailPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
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
   * Returns the injector typed as the MembersInjector interface; the public constructor builds the
   * same object with its concrete type.
   */
  public static MembersInjector<InteractionCircleDetailPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionCircleDetailPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionCircleDetailPresenter instance) {
    // The order is error handler, app manager, cache, list, adapter, the same order the presenter
    // factory uses, so provider side effects happen in the same sequence on either path.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Overwrites any existing value without checks; a null argument is stored as null.
   */
  public static void injectMErrorHandler(InteractionCircleDetailPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionCircleDetailPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(InteractionCircleDetailPresenter instance,
      Cache<String, Object> cache) {
    instance.cache = cache;
  }

  /**
   * Stores the reference, not a copy, so changes made to the list through any other holder of it
   * are seen by the presenter.
   */
  public static void injectMList(InteractionCircleDetailPresenter instance, List<InteractionInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(InteractionCircleDetailPresenter instance,
      InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
