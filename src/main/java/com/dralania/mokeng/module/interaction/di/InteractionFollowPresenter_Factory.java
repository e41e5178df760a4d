/*
 * Builds an InteractionFollowPresenter in two phases: first a constructor call with the model and
 * view, then field injection of the error handler, app manager, cache, list and adapter through
 * the static setters of InteractionFollowPresenter_MembersInjector. All seven dependencies are
 * held as Providers and resolved only inside get(). As a result, each call yields a new presenter
 * and pulls values from the supplied providers at that moment. create() and the constructor take
 * the providers in the same fixed order.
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

public final class InteractionFollowPresenter_Factory implements Factory<InteractionFollowPresenter> {
  private final Provider<InteractionFollowContract.Model> modelProvider;

  private final Provider<InteractionFollowContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionFollowPresenter_Factory(Provider<InteractionFollowContract.Model> modelProvider,
      Provider<InteractionFollowContract.View> rootViewProvider,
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
  public InteractionFollowPresenter get() {
    // The model provider is called before the view provider. The presenter's constructor runs
    // before any field below is assigned, so it cannot rely on mErrorHandler, mAppManager, cache,
    // mList or mAdapter.
    InteractionFollowPresenter instance = newInteractionFollowPresenter(modelProvider.get(), rootViewProvider.get());
    // Fields are written in this order: error handler, app manager, cache, list, adapter. This
    // matches the order used by injectMembers in the members injector.
    InteractionFollowPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionFollowPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    InteractionFollowPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // The list and the adapter come from separate providers, and nothing here ties the adapter to
    // this particular list instance.
    InteractionFollowPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    InteractionFollowPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static InteractionFollowPresenter_Factory create(
      Provider<InteractionFollowContract.Model> modelProvider,
      Provider<InteractionFollowContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionFollowPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Only calls the constructor; none of the five injected fields is set by this method.
   */
  public static InteractionFollowPresenter newInteractionFollowPresenter(
      InteractionFollowContract.Model model, InteractionFollowContract.View rootView) {
    return new InteractionFollowPresenter(model, rootView);
  }
}
