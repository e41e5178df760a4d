/*
 * Builds SearchGlobalPresenter objects for Dagger. get() first calls the presenter constructor
 * with values from the model and view providers. It then fills fifteen more fields through the
 * static setters of SearchGlobalPresenter_MembersInjector. All seventeen providers are stored at
 * construction and never replaced, and each get() call asks every provider exactly once, so
 * whether two presenters share a list or adapter depends on how those providers behave, not on
 * this class. newSearchGlobalPresenter() is the one path that returns a presenter with none of
 * those fields set.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.AgentInfo;
import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.app.data.entity.LuckInfo;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.app.data.entity.UserExpertInfo;
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter;
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter;
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1;
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * One instance can produce any number of presenters; it keeps no per-presenter state, only the
 * provider references.
 */
public final class SearchGlobalPresenter_Factory implements Factory<SearchGlobalPresenter> {
  /**
   * Only the model and view providers feed the constructor; every other provider feeds a field
   * that is assigned after construction.
   */
  private final Provider<SearchGlobalContract.Model> modelProvider;

  private final Provider<SearchGlobalContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  /**
   * Lists and adapters arrive in pairs (users, interactions, circles, studios, agents, luck), but
   * each half of a pair comes from its own provider, so nothing here makes an adapter hold the
   * same list object the presenter receives.
   */
  private final Provider<List<UserExpertInfo>> mUserListProvider;

  private final Provider<ExpertAdapter> mUserAdapterProvider;

  private final Provider<List<InteractionInfo>> mInteractionListProvider;

  private final Provider<InteractionAdapter3> mInteractionAdapterProvider;

  private final Provider<List<CircleInfo>> mCircleListProvider;

  private final Provider<CircleRecommendAdapter1> mCircleAdapterProvider;

  private final Provider<List<StudioInfo>> mStudioListProvider;

  private final Provider<SearchStudioAdapter> mStudioAdapterProvider;

  private final Provider<List<AgentInfo>> mAgentListProvider;

  private final Provider<SearchAgentAdapter> mAgentAdapterProvider;

  private final Provider<List<LuckInfo>> mLuckListProvider;

  private final Provider<SearchLuckAdapter> mLuckAdapterProvider;

  /**
   * Only keeps the references; no provider is asked for a value until get(), so dependencies are
   * resolved again on every get() call.
   */
  public SearchGlobalPresenter_Factory(
      Provider<SearchGlobalContract.Model> modelProvider,
      Provider<SearchGlobalContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<UserExpertInfo>> mUserListProvider,
      Provider<ExpertAdapter> mUserAdapterProvider,
      Provider<List<InteractionInfo>> mInteractionListProvider,
      Provider<InteractionAdapter3> mInteractionAdapterProvider,
      Provider<List<CircleInfo>> mCircleListProvider,
      Provider<CircleRecommendAdapter1> mCircleAdapterProvider,
      Provider<List<StudioInfo>> mStudioListProvider,
      Provider<SearchStudioAdapter> mStudioAdapterProvider,
      Provider<List<AgentInfo>> mAgentListProvider,
      Provider<SearchAgentAdapter> mAgentAdapterProvider,
      Provider<List<LuckInfo>> mLuckListProvider,
      Provider<SearchLuckAdapter> mLuckAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mUserListProvider = mUserListProvider;
    this.mUserAdapterProvider = mUserAdapterProvider;
    this.mInteractionListProvider = mInteractionListProvider;
    this.mInteractionAdapterProvider = mInteractionAdapterProvider;
    this.mCircleListProvider = mCircleListProvider;
    this.mCircleAdapterProvider = mCircleAdapterProvider;
    this.mStudioListProvider = mStudioListProvider;
    this.mStudioAdapterProvider = mStudioAdapterProvider;
    this.mAgentListProvider = mAgentListProvider;
    this.mAgentAdapterProvider = mAgentAdapterProvider;
    this.mLuckListProvider = mLuckListProvider;
    this.mLuckAdapterProvider = mLuckAdapterProvider;
  }

  @Override
  public SearchGlobalPresenter get() {
    // The model is resolved before the view, and both are resolved before any field is set, so the
    // presenter constructor runs while all fifteen injected fields are still unset and must not
    // read them.
    SearchGlobalPresenter instance =
        new SearchGlobalPresenter(modelProvider.get(), rootViewProvider.get());
    // The setter order matches injectMembers in the injector class; each setter only assigns a
    // field, so if a provider throws partway through, get() exits with the exception and the
    // partly filled presenter is never returned.
    SearchGlobalPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    SearchGlobalPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // Each list is assigned before its adapter, although no step here passes the list to the
    // adapter.
    SearchGlobalPresenter_MembersInjector.injectMUserList(instance, mUserListProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMUserAdapter(instance, mUserAdapterProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMInteractionList(instance, mInteractionListProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMInteractionAdapter(instance, mInteractionAdapterProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMCircleList(instance, mCircleListProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMCircleAdapter(instance, mCircleAdapterProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMStudioList(instance, mStudioListProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMStudioAdapter(instance, mStudioAdapterProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMAgentList(instance, mAgentListProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMAgentAdapter(instance, mAgentAdapterProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMLuckList(instance, mLuckListProvider.get());
    SearchGlobalPresenter_MembersInjector.injectMLuckAdapter(instance, mLuckAdapterProvider.get());
    // At this point all fifteen injected fields hold whatever their providers returned for this
    // call.
    return instance;
  }

  /**
   * Static equivalent of the constructor with the same seventeen providers in the same order.
   */
  public static SearchGlobalPresenter_Factory create(
      Provider<SearchGlobalContract.Model> modelProvider,
      Provider<SearchGlobalContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<UserExpertInfo>> mUserListProvider,
      Provider<ExpertAdapter> mUserAdapterProvider,
      Provider<List<InteractionInfo>> mInteractionListProvider,
      Provider<InteractionAdapter3> mInteractionAdapterProvider,
      Provider<List<CircleInfo>> mCircleListProvider,
      Provider<CircleRecommendAdapter1> mCircleAdapterProvider,
      Provider<List<StudioInfo>> mStudioListProvider,
      Provider<SearchStudioAdapter> mStudioAdapterProvider,
      Provider<List<AgentInfo>> mAgentListProvider,
      Provider<SearchAgentAdapter> mAgentAdapterProvider,
      Provider<List<LuckInfo>> mLuckListProvider,
      Provider<SearchLuckAdapter> mLuckAdapterProvider) {
    return new SearchGlobalPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mUserListProvider, mUserAdapterProvider, mInteractionListProvider, mInteractionAdapterProvider, mCircleListProvider, mCircleAdapterProvider, mStudioListProvider, mStudioAdapterProvider, mAgentListProvider, mAgentAdapterProvider, mLuckListProvider, mLuckAdapterProvider);
  }

  /**
   * Calls the constructor directly and injects nothing, so the error handler, app manager, cache,
   * lists and adapters stay unset until a caller assigns them, for example through the injector's
   * static setters.
   */
  public static SearchGlobalPresenter newSearchGlobalPresenter(SearchGlobalContract.Model model, SearchGlobalContract.View rootView) {
    return new SearchGlobalPresenter(model, rootView);
  }
}
