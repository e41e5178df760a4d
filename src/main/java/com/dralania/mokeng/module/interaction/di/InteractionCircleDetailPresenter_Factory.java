/*
 * Creates an InteractionCircleDetailPresenter in two steps. The constructor receives the contract
 * Model and View, then five fields are assigned through the static setters of
 * InteractionCircleDetailPresenter_MembersInjector: error handler, app manager, cache, list and
 * adapter. Each of the seven providers is asked for one value per get() call.
 * newInteractionCircleDetailPresenter performs only the constructor step.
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

public final class InteractionCircleDetailPresenter_Factory implements Factory<InteractionCircleDetailPresenter> {
  /**
   * The fields hold providers rather than values, so nothing is resolved when the factory is
   * built; every value is looked up inside get().
   */
  private final Provider<InteractionCircleDetailContract.Model> modelProvider;

  private final Provider<InteractionCircleDetailContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionCircleDetailPresenter_Factory(
      Provider<InteractionCircleDetailContract.Model> modelProvider,
      Provider<InteractionCircleDetailContract.View> rootViewProvider,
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
  public InteractionCircleDetailPresenter get() {
    // Model and view are resolved first; if either provider throws, the five field providers are
    // never called.
    InteractionCircleDetailPresenter instance = new InteractionCircleDetailPresenter(modelProvider.get(), rootViewProvider.get());
    // Fields are assigned only after the constructor returns, so code in the presenter's
    // constructor cannot yet see any of these five injected values.
    InteractionCircleDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionCircleDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    InteractionCircleDetailPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    // mList and mAdapter come from separate providers, and the adapter's list came from its own
    // provider. The presenter and adapter refer to the same list only if those providers return
    // the same instance.
    InteractionCircleDetailPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    InteractionCircleDetailPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static InteractionCircleDetailPresenter_Factory create(
      Provider<InteractionCircleDetailContract.Model> modelProvider,
      Provider<InteractionCircleDetailContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<InteractionInfo>> mListProvider,
      Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionCircleDetailPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Skips field injection entirely; the five fields keep whatever value the presenter gives them
   * until a caller assigns them.
   */
  public static InteractionCircleDetailPresenter newInteractionCircleDetailPresenter(InteractionCircleDetailContract.Model model, InteractionCircleDetailContract.View rootView) {
    return new InteractionCircleDetailPresenter(model, rootView);
  }
}
