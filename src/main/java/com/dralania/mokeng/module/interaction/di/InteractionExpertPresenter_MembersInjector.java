/*
 * Assigns five fields of an already constructed InteractionExpertPresenter: the Rx error handler,
 * the app manager, a string-keyed cache, the InteractionInfo list and its InteractionAdapter. The
 * providers are captured at construction and read in injectMembers, which hands each value to a
 * static setter. InteractionExpertPresenter_Factory calls the same setters directly after
 * construction. Unlike the circle and detail injectors, this one has no repository-manager field.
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

public final class InteractionExpertPresenter_MembersInjector implements MembersInjector<InteractionExpertPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  /**
   * The adapter is obtained independently of mListProvider; this class does not link the two.
   */
  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionExpertPresenter_MembersInjector(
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

  public static MembersInjector<InteractionExpertPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    // Argument order must match the constructor's exactly, because all five parameters are
    // Provider types and a swap between two of them would only be caught if their type arguments
    // differ.
    return new InteractionExpertPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionExpertPresenter instance) {
    // Each provider is queried once per call; injecting the same presenter twice replaces all five
    // fields with the newer values.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(InteractionExpertPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionExpertPresenter instance,
      AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(InteractionExpertPresenter instance,
      Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMList(InteractionExpertPresenter instance, List<InteractionInfo> mList) {
    // Stores the reference given, with no copy and no null check, so the presenter and whoever
    // supplied the list share one instance.
    instance.mList = mList;
  }

  public static void injectMAdapter(InteractionExpertPresenter instance,
      InteractionAdapter mAdapter) {
    // Plain reference assignment; a null adapter from the provider would be stored as null.
    instance.mAdapter = mAdapter;
  }
}
