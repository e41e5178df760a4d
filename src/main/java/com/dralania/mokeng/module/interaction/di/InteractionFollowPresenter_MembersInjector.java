/*
 * Writes the five injectable fields of an existing InteractionFollowPresenter: error handler, app
 * manager, cache, list and adapter. injectMembers resolves each Provider at call time and passes
 * the result to a static setter. InteractionFollowPresenter_Factory calls these same setters
 * directly after constructing a presenter. Because the setters assign the fields by direct access,
 * those fields cannot be private in the presenter. Calling injectMembers again overwrites all five
 * with newly resolved values.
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

public final class InteractionFollowPresenter_MembersInjector implements MembersInjector<InteractionFollowPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionFollowPresenter_MembersInjector(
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
   * Returns the MembersInjector interface type, so holders of the result see only injectMembers;
   * the static setters are still reachable by class name.
   */
  public static MembersInjector<InteractionFollowPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionFollowPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionFollowPresenter instance) {
    // Each provider is resolved just before its field is assigned. If one throws, fields set
    // earlier keep their new values and later ones are left as they were.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Each static setter takes an already-resolved value, so a single field can be set without
   * building an injector. None of the setters checks for null.
   */
  public static void injectMErrorHandler(InteractionFollowPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionFollowPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(InteractionFollowPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMList(InteractionFollowPresenter instance,
      List<InteractionInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(InteractionFollowPresenter instance,
      InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
