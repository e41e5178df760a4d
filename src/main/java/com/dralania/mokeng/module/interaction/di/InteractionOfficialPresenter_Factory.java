/*
 * Builds an InteractionOfficialPresenter: first its constructor is called with the model and view,
 * then the error handler, app manager, cache, list and adapter are assigned through the static
 * setters of InteractionOfficialPresenter_MembersInjector. All seven dependencies stay as
 * Providers until get() runs, so each call returns a new presenter filled with values resolved at
 * that moment. The constructor and create() share one fixed parameter order.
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

public final class InteractionOfficialPresenter_Factory implements Factory<InteractionOfficialPresenter> {
  private final Provider<InteractionOfficialContract.Model> modelProvider;

  private final Provider<InteractionOfficialContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionOfficialPresenter_Factory(
      Provider<InteractionOfficialContract.Model> modelProvider,
      Provider<InteractionOfficialContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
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
  public InteractionOfficialPresenter get() {
    // The model is resolved before the view. The constructor finishes before any injected field is
    // written, so it cannot use mErrorHandler, mAppManager, cache, mList or mAdapter.
    InteractionOfficialPresenter instance = newInteractionOfficialPresenter(modelProvider.get(), rootViewProvider.get());
    // Assignment order is error handler, app manager, cache, list, adapter, the same order
    // injectMembers follows.
    InteractionOfficialPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionOfficialPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    InteractionOfficialPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // The list and the adapter are obtained from two independent providers; this method does not
    // link the adapter to the list it injects.
    InteractionOfficialPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    InteractionOfficialPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static InteractionOfficialPresenter_Factory create(
      Provider<InteractionOfficialContract.Model> modelProvider,
      Provider<InteractionOfficialContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionOfficialPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Constructor call only; none of the five injected fields is set here.
   */
  public static InteractionOfficialPresenter newInteractionOfficialPresenter(
      InteractionOfficialContract.Model model, InteractionOfficialContract.View rootView) {
    return new InteractionOfficialPresenter(model, rootView);
  }
}
