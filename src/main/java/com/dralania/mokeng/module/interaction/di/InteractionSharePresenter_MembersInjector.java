/*
 * Sets seven fields on an existing InteractionSharePresenter: error handler, app manager, cache,
 * interaction list and adapter, topic list and topic adapter. injectMembers pulls one value from
 * each stored Provider and hands it to a static setter; InteractionSharePresenter_Factory calls
 * the same setters right after construction, so both paths assign identically. The setters write
 * the fields directly, which requires those fields to be visible from this package.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.app.data.entity.newversion.Topic;
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionSharePresenter_MembersInjector implements MembersInjector<InteractionSharePresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  private final Provider<List<Topic>> mTopicListProvider;

  private final Provider<CircleTopicAdapter2> mTopicAdapterProvider;

  /**
   * Holds providers only; values are fetched on each injectMembers call, not here.
   */
  public InteractionSharePresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider, Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider, Provider<List<Topic>> mTopicListProvider,
      Provider<CircleTopicAdapter2> mTopicAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mTopicListProvider = mTopicListProvider;
    this.mTopicAdapterProvider = mTopicAdapterProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, taking providers in the same
   * order as the constructor.
   */
  public static MembersInjector<InteractionSharePresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider, Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider, Provider<List<Topic>> mTopicListProvider,
      Provider<CircleTopicAdapter2> mTopicAdapterProvider) {
    return new InteractionSharePresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider, mTopicListProvider, mTopicAdapterProvider);
  }

  /**
   * Calling this twice on one presenter overwrites every field with fresh provider values; nothing
   * checks whether a field was already set.
   */
  @Override
  public void injectMembers(InteractionSharePresenter instance) {
    // Each provider's get is called exactly once per injection, in declaration order.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectMTopicList(instance, mTopicListProvider.get());
    injectMTopicAdapter(instance, mTopicAdapterProvider.get());
  }

  /**
   * Plain assignment with no null check: passing null stores null.
   */
  public static void injectMErrorHandler(InteractionSharePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionSharePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(InteractionSharePresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  /**
   * Stores the list reference itself, so the presenter and any other holder of the same list see
   * each other's additions and removals.
   */
  public static void injectMList(InteractionSharePresenter instance,
      List<InteractionInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(InteractionSharePresenter instance,
      InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  /**
   * Like injectMList, keeps the caller's list object rather than a copy.
   */
  public static void injectMTopicList(InteractionSharePresenter instance, List<Topic> mTopicList) {
    instance.mTopicList = mTopicList;
  }

  /**
   * Sets the topic adapter independently of mTopicList; no link between them is made here.
   */
  public static void injectMTopicAdapter(InteractionSharePresenter instance,
      CircleTopicAdapter2 mTopicAdapter) {
    instance.mTopicAdapter = mTopicAdapter;
  }
}
