/*
 * Builds an InteractionExpertPresenter by calling its constructor with the contract model and
 * view, then assigning five fields: error handler, app manager, cache, list and adapter. The field
 * assignments go through the static setters of InteractionExpertPresenter_MembersInjector. No
 * repository manager is injected here, unlike in the detail presenter's factory. Each get() reads
 * every one of the seven providers once and returns a new presenter.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionExpertPresenter_Factory implements Factory<InteractionExpertPresenter> {
  private final Provider<InteractionExpertContract.Model> modelProvider;

  private final Provider<InteractionExpertContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  /**
   * The list and the adapter come from separate providers, so whether the adapter displays this
   * same list instance depends on how those two providers are bound.
   */
  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionExpertPresenter_Factory(
      Provider<InteractionExpertContract.Model> modelProvider,
      Provider<InteractionExpertContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public InteractionExpertPresenter get() {
    // The model and view are available inside the constructor; the five fields below are still
    // unassigned while the constructor runs.
    InteractionExpertPresenter instance = new InteractionExpertPresenter(modelProvider.get(), rootViewProvider.get());
    InteractionExpertPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionExpertPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    InteractionExpertPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // The list is assigned before the adapter, but the two are plain independent assignments, so
    // swapping them would not change the resulting field state.
    InteractionExpertPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    InteractionExpertPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static InteractionExpertPresenter_Factory create(
      Provider<InteractionExpertContract.Model> modelProvider,
      Provider<InteractionExpertContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionExpertPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Performs only the constructor step; mErrorHandler, mAppManager, cache, mList and mAdapter stay
   * unassigned unless the caller injects them afterwards.
   */
  public static InteractionExpertPresenter newInteractionExpertPresenter(
      InteractionExpertContract.Model model, InteractionExpertContract.View rootView) {
    return new InteractionExpertPresenter(model, rootView);
  }
}
