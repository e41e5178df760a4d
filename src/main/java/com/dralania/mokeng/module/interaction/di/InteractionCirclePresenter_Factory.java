/*
 * Creates an InteractionCirclePresenter. The constructor receives the contract Model and View,
 * then eight fields are filled through the static setters of
 * InteractionCirclePresenter_MembersInjector. These are the repository manager, error handler, app
 * manager and cache, plus two list and adapter pairs: CircleInfo with CircleRecommendAdapter, and
 * InteractionInfo with InteractionAdapter. Every provider is queried once per get(), the
 * constructor arguments first and then the fields. newInteractionCirclePresenter performs only the
 * constructor step.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionCirclePresenter_Factory implements Factory<InteractionCirclePresenter> {
  private final Provider<InteractionCircleContract.Model> modelProvider;

  private final Provider<InteractionCircleContract.View> rootViewProvider;

  /**
   * Unlike the detail presenter's factory, this one also injects an IRepositoryManager straight
   * into the presenter.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  /**
   * The list and adapter providers come in pairs, and each adapter's list is resolved by its own
   * provider. The presenter and an adapter share a list only when the matching list provider
   * returns one instance each time.
   */
  private final Provider<List<CircleInfo>> mCircleListProvider;

  private final Provider<CircleRecommendAdapter> mRecommendAdapterProvider;

  private final Provider<List<InteractionInfo>> mInteractionListProvider;

  private final Provider<InteractionAdapter> mInteractionAdapterProvider;

  public InteractionCirclePresenter_Factory(
      Provider<InteractionCircleContract.Model> modelProvider,
      Provider<InteractionCircleContract.View> rootViewProvider,
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<CircleInfo>> mCircleListProvider,
      Provider<CircleRecommendAdapter> mRecommendAdapterProvider,
      Provider<List<InteractionInfo>> mInteractionListProvider,
      Provider<InteractionAdapter> mInteractionAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mCircleListProvider = mCircleListProvider;
    this.mRecommendAdapterProvider = mRecommendAdapterProvider;
    this.mInteractionListProvider = mInteractionListProvider;
    this.mInteractionAdapterProvider = mInteractionAdapterProvider;
  }

  @Override
  public InteractionCirclePresenter get() {
    // Model and view are resolved first; if either provider throws, none of the eight field
    // providers is called.
    InteractionCirclePresenter instance = new InteractionCirclePresenter(modelProvider.get(), rootViewProvider.get());
    // Fields are set only after the constructor returns, so the presenter's constructor cannot yet
    // see any injected value.
    InteractionCirclePresenter_MembersInjector.injectRepositoryManager(instance, repositoryManagerProvider.get());
    InteractionCirclePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionCirclePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    InteractionCirclePresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // Each list is assigned just before its adapter, circle list then recommend adapter,
    // interaction list then interaction adapter, matching the order the fields are declared in
    // this factory.
    InteractionCirclePresenter_MembersInjector.injectMCircleList(instance, mCircleListProvider.get());
    InteractionCirclePresenter_MembersInjector.injectMRecommendAdapter(instance, mRecommendAdapterProvider.get());
    InteractionCirclePresenter_MembersInjector.injectMInteractionList(instance, mInteractionListProvider.get());
    InteractionCirclePresenter_MembersInjector.injectMInteractionAdapter(instance, mInteractionAdapterProvider.get());
    return instance;
  }

  public static InteractionCirclePresenter_Factory create(
      Provider<InteractionCircleContract.Model> modelProvider,
      Provider<InteractionCircleContract.View> rootViewProvider,
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<CircleInfo>> mCircleListProvider,
      Provider<CircleRecommendAdapter> mRecommendAdapterProvider,
      Provider<List<InteractionInfo>> mInteractionListProvider,
      Provider<InteractionAdapter> mInteractionAdapterProvider) {
    return new InteractionCirclePresenter_Factory(modelProvider, rootViewProvider, repositoryManagerProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mCircleListProvider, mRecommendAdapterProvider, mInteractionListProvider, mInteractionAdapterProvider);
  }

  /**
   * Without field injection, all eight injected fields keep whatever value the presenter gives
   * them until a caller sets them.
   */
  public static InteractionCirclePresenter newInteractionCirclePresenter(
      InteractionCircleContract.Model model, InteractionCircleContract.View rootView) {
    return new InteractionCirclePresenter(model, rootView);
  }
}
