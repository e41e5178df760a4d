/*
 * Produces an InteractionSharePresenter on each get call by constructing it from a model and a
 * view, then setting seven more fields through the static setters of
 * InteractionSharePresenter_MembersInjector. Each value is pulled from its own Provider at that
 * moment, so whether presenters share a list or adapter depends on how those providers are bound.
 * Because the fields are set after the constructor returns, the constructor itself sees them
 * unset.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.app.data.entity.newversion.Topic;
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionSharePresenter_Factory implements Factory<InteractionSharePresenter> {
  private final Provider<InteractionShareContract.Model> modelProvider;

  private final Provider<InteractionShareContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  private final Provider<List<Topic>> mTopicListProvider;

  private final Provider<CircleTopicAdapter2> mTopicAdapterProvider;

  /**
   * Only stores the providers; none is called until get, so building the factory resolves no
   * dependencies.
   */
  public InteractionSharePresenter_Factory(Provider<InteractionShareContract.Model> modelProvider,
      Provider<InteractionShareContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider, Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider, Provider<List<Topic>> mTopicListProvider,
      Provider<CircleTopicAdapter2> mTopicAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mTopicListProvider = mTopicListProvider;
    this.mTopicAdapterProvider = mTopicAdapterProvider;
  }

  @Override
  public InteractionSharePresenter get() {
    // Model and view are fetched first because the constructor needs them; if a later provider
    // throws, this partly filled presenter is never returned.
    InteractionSharePresenter instance = new InteractionSharePresenter(modelProvider.get(), rootViewProvider.get());
    // The setters run in field declaration order, matching injectMembers, so providers are called
    // in the same order whichever path fills the presenter.
    InteractionSharePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionSharePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    InteractionSharePresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    InteractionSharePresenter_MembersInjector.injectMList(instance, mListProvider.get());
    InteractionSharePresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    // The topic list and topic adapter come from separate providers, so nothing here ties the
    // adapter to this list.
    InteractionSharePresenter_MembersInjector.injectMTopicList(instance, mTopicListProvider.get());
    InteractionSharePresenter_MembersInjector.injectMTopicAdapter(instance, mTopicAdapterProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor, taking the nine providers in the same order.
   */
  public static InteractionSharePresenter_Factory create(
      Provider<InteractionShareContract.Model> modelProvider,
      Provider<InteractionShareContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider, Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider, Provider<List<Topic>> mTopicListProvider,
      Provider<CircleTopicAdapter2> mTopicAdapterProvider) {
    return new InteractionSharePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider, mTopicListProvider, mTopicAdapterProvider);
  }

  /**
   * Builds a presenter from constructor arguments alone; the seven fields that get fills remain at
   * their defaults unless a caller injects them, for example with
   * InteractionSharePresenter_MembersInjector.
   */
  public static InteractionSharePresenter newInteractionSharePresenter(
      InteractionShareContract.Model model, InteractionShareContract.View rootView) {
    return new InteractionSharePresenter(model, rootView);
  }
}
