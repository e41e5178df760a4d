/*
 * Fills the field-injected dependencies of an InteractionCirclePresenter after the presenter has
 * been constructed: a repository manager, an Rx error handler, an app manager, a string-keyed
 * cache, a circle list with its recommend adapter, and an interaction list with its adapter. Eight
 * Provider handles are kept from construction, and injectMembers pulls one value from each and
 * passes it to the matching static inject method, which does a plain field assignment. Those
 * static methods can also be called without an injector instance, so code that builds the
 * presenter can set the same fields directly. Because the fields are assigned directly, they must
 * be accessible from this package.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements Dagger's MembersInjector, so it only assigns fields on an existing presenter and
 * never creates one.
 */
public final class InteractionCirclePresenter_MembersInjector implements MembersInjector<InteractionCirclePresenter> {
  /**
   * Each provider is stored and queried lazily; nothing is fetched until injectMembers runs.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  /**
   * The list and the adapter arrive through separate providers, so whether the adapter is backed
   * by this same list depends on how those providers are bound.
   */
  private final Provider<List<CircleInfo>> mCircleListProvider;

  private final Provider<CircleRecommendAdapter> mRecommendAdapterProvider;

  private final Provider<List<InteractionInfo>> mInteractionListProvider;

  private final Provider<InteractionAdapter> mInteractionAdapterProvider;

  public InteractionCirclePresenter_MembersInjector(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<CircleInfo>> mCircleListProvider,
      Provider<CircleRecommendAdapter> mRecommendAdapterProvider,
      Provider<List<InteractionInfo>> mInteractionListProvider,
      Provider<InteractionAdapter> mInteractionAdapterProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mCircleListProvider = mCircleListProvider;
    this.mRecommendAdapterProvider = mRecommendAdapterProvider;
    this.mInteractionListProvider = mInteractionListProvider;
    this.mInteractionAdapterProvider = mInteractionAdapterProvider;
  }

  /**
   * Static equivalent of the constructor that returns the instance typed as the MembersInjector
   * interface, with the eight providers in the same order.
   */
  public static MembersInjector<InteractionCirclePresenter> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<CircleInfo>> mCircleListProvider,
      Provider<CircleRecommendAdapter> mRecommendAdapterProvider,
      Provider<List<InteractionInfo>> mInteractionListProvider,
      Provider<InteractionAdapter> mInteractionAdapterProvider) {
    return new InteractionCirclePresenter_MembersInjector(repositoryManagerProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mCircleListProvider, mRecommendAdapterProvider, mInteractionListProvider, mInteractionAdapterProvider);
  }

  /**
   * Calls get() once on each provider per call, so an unscoped provider can hand out a fresh
   * object every time the presenter is injected again.
   */
  @Override
  public void injectMembers(InteractionCirclePresenter instance) {
    // The eight assignments touch separate fields and do not depend on each other, so their order
    // only matters if a provider's get() has side effects.
    injectRepositoryManager(instance, repositoryManagerProvider.get());
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMCircleList(instance, mCircleListProvider.get());
    injectMRecommendAdapter(instance, mRecommendAdapterProvider.get());
    injectMInteractionList(instance, mInteractionListProvider.get());
    injectMInteractionAdapter(instance, mInteractionAdapterProvider.get());
  }

  public static void injectRepositoryManager(InteractionCirclePresenter instance,
      IRepositoryManager repositoryManager) {
    // The value is stored without a null check, so a provider that returns null leaves the field
    // null.
    instance.repositoryManager = repositoryManager;
  }

  public static void injectMErrorHandler(InteractionCirclePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionCirclePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(InteractionCirclePresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMCircleList(InteractionCirclePresenter instance,
      List<CircleInfo> mCircleList) {
    instance.mCircleList = mCircleList;
  }

  public static void injectMRecommendAdapter(InteractionCirclePresenter instance,
      CircleRecommendAdapter mRecommendAdapter) {
    instance.mRecommendAdapter = mRecommendAdapter;
  }

  public static void injectMInteractionList(InteractionCirclePresenter instance,
      List<InteractionInfo> mInteractionList) {
    instance.mInteractionList = mInteractionList;
  }

  public static void injectMInteractionAdapter(InteractionCirclePresenter instance,
      InteractionAdapter mInteractionAdapter) {
    instance.mInteractionAdapter = mInteractionAdapter;
  }
}
