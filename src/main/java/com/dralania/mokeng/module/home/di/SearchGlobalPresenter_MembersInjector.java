/*
 * Fills the field-injected dependencies of a SearchGlobalPresenter that already exists.
 * injectMembers() asks each of fifteen providers for one value and passes it to a matching static
 * setter that writes straight into the presenter's field. SearchGlobalPresenter_Factory.get()
 * calls those same static setters after constructing a presenter, so a presenter built by the
 * factory and one passed through injectMembers get their fields set by the same code. The injector
 * holds only providers, so one instance can fill many presenters, and each call resolves every
 * provider again.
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

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SearchGlobalPresenter_MembersInjector implements MembersInjector<SearchGlobalPresenter> {
  /**
   * These fifteen providers match the fields set in injectMembers, in the same order; the model
   * and view are absent because they go through the presenter constructor instead.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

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
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public SearchGlobalPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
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

  /**
   * Returns the MembersInjector interface rather than this class, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<SearchGlobalPresenter> create(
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
    return new SearchGlobalPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mUserListProvider, mUserAdapterProvider, mInteractionListProvider, mInteractionAdapterProvider, mCircleListProvider, mCircleAdapterProvider, mStudioListProvider, mStudioAdapterProvider, mAgentListProvider, mAgentAdapterProvider, mLuckListProvider, mLuckAdapterProvider);
  }

  /**
   * Overwrites fields that already hold values, so calling this twice on one presenter replaces
   * each list and adapter with whatever the providers return on the second call.
   */
  @Override
  public void injectMembers(SearchGlobalPresenter instance) {
    // The error handler and app manager are set first, then the cache, then each list followed by
    // its adapter; since each step only assigns a field, an exception from a provider leaves
    // earlier fields set and later ones unchanged.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    // The user list and the expert adapter come from separate providers and this code passes
    // neither to the other, so the adapter works on the same list only if the provider bindings
    // return the same object.
    injectMUserList(instance, mUserListProvider.get());
    injectMUserAdapter(instance, mUserAdapterProvider.get());
    injectMInteractionList(instance, mInteractionListProvider.get());
    injectMInteractionAdapter(instance, mInteractionAdapterProvider.get());
    injectMCircleList(instance, mCircleListProvider.get());
    injectMCircleAdapter(instance, mCircleAdapterProvider.get());
    injectMStudioList(instance, mStudioListProvider.get());
    injectMStudioAdapter(instance, mStudioAdapterProvider.get());
    injectMAgentList(instance, mAgentListProvider.get());
    injectMAgentAdapter(instance, mAgentAdapterProvider.get());
    injectMLuckList(instance, mLuckListProvider.get());
    injectMLuckAdapter(instance, mLuckAdapterProvider.get());
  }

  /**
   * Each static setter assigns the field directly with no null check, so a null argument leaves
   * the field null; the fields must be visible from this package for the assignments to compile.
   */
  public static void injectMErrorHandler(SearchGlobalPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(SearchGlobalPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The cache maps String keys to Object values, so code reading it must cast each value to the
   * type it expects.
   */
  public static void injectCache(SearchGlobalPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectMUserList(SearchGlobalPresenter instance,
      List<UserExpertInfo> mUserList) {
    // Stores the reference it is given, so later changes to the list through the presenter are
    // changes to the very object the provider returned.
    instance.mUserList = mUserList;
  }

  public static void injectMUserAdapter(SearchGlobalPresenter instance,
      ExpertAdapter mUserAdapter) {
    instance.mUserAdapter = mUserAdapter;
  }

  public static void injectMInteractionList(SearchGlobalPresenter instance,
      List<InteractionInfo> mInteractionList) {
    instance.mInteractionList = mInteractionList;
  }

  public static void injectMInteractionAdapter(SearchGlobalPresenter instance,
      InteractionAdapter3 mInteractionAdapter) {
    instance.mInteractionAdapter = mInteractionAdapter;
  }

  public static void injectMCircleList(SearchGlobalPresenter instance,
      List<CircleInfo> mCircleList) {
    instance.mCircleList = mCircleList;
  }

  public static void injectMCircleAdapter(SearchGlobalPresenter instance,
      CircleRecommendAdapter1 mCircleAdapter) {
    // The circle adapter type comes from the interaction module's adapters, like the expert and
    // interaction adapters, while the studio, agent and luck adapters come from the home module.
    instance.mCircleAdapter = mCircleAdapter;
  }

  public static void injectMStudioList(SearchGlobalPresenter instance,
      List<StudioInfo> mStudioList) {
    instance.mStudioList = mStudioList;
  }

  public static void injectMStudioAdapter(SearchGlobalPresenter instance,
      SearchStudioAdapter mStudioAdapter) {
    instance.mStudioAdapter = mStudioAdapter;
  }

  public static void injectMAgentList(SearchGlobalPresenter instance,
      List<AgentInfo> mAgentList) {
    instance.mAgentList = mAgentList;
  }

  public static void injectMAgentAdapter(SearchGlobalPresenter instance,
      SearchAgentAdapter mAgentAdapter) {
    instance.mAgentAdapter = mAgentAdapter;
  }

  public static void injectMLuckList(SearchGlobalPresenter instance,
      List<LuckInfo> mLuckList) {
    instance.mLuckList = mLuckList;
  }

  public static void injectMLuckAdapter(SearchGlobalPresenter instance,
      SearchLuckAdapter mLuckAdapter) {
    // Last of the fifteen setters, matching the final step of injectMembers and of
    // SearchGlobalPresenter_Factory.get().
    instance.mLuckAdapter = mLuckAdapter;
  }
}
