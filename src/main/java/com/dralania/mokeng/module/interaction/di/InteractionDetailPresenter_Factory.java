/*
 * Builds an InteractionDetailPresenter in two phases. First, the constructor receives the contract
 * model and view. Then the repository manager, error handler and app manager are set as fields
 * through the static methods of InteractionDetailPresenter_MembersInjector. Each get() reads all
 * five providers once and returns a new presenter with every field set.
 * newInteractionDetailPresenter performs only the constructor phase.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionDetailPresenter_Factory implements Factory<InteractionDetailPresenter> {
  private final Provider<InteractionDetailContract.Model> modelProvider;

  /**
   * The view is handed to the constructor, so it is available inside the constructor, unlike the
   * three field-injected values below.
   */
  private final Provider<InteractionDetailContract.View> rootViewProvider;

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public InteractionDetailPresenter_Factory(Provider<InteractionDetailContract.Model> modelProvider,
      Provider<InteractionDetailContract.View> rootViewProvider,
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public InteractionDetailPresenter get() {
    // The constructor runs before any of the three field assignments below, so code inside the
    // constructor cannot rely on repositoryManager, mErrorHandler or mAppManager being set yet.
    InteractionDetailPresenter instance = new InteractionDetailPresenter(modelProvider.get(), rootViewProvider.get());
    // The same static setters are used by
    // InteractionDetailPresenter_MembersInjector.injectMembers, so both construction paths assign
    // these fields identically.
    InteractionDetailPresenter_MembersInjector.injectRepositoryManager(instance, repositoryManagerProvider.get());
    InteractionDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InteractionDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static InteractionDetailPresenter_Factory create(
      Provider<InteractionDetailContract.Model> modelProvider,
      Provider<InteractionDetailContract.View> rootViewProvider,
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new InteractionDetailPresenter_Factory(modelProvider, rootViewProvider, repositoryManagerProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  /**
   * The returned presenter has its repositoryManager, mErrorHandler and mAppManager left
   * unassigned here; they are set only if the caller injects them afterwards.
   */
  public static InteractionDetailPresenter newInteractionDetailPresenter(
      InteractionDetailContract.Model model, InteractionDetailContract.View rootView) {
    return new InteractionDetailPresenter(model, rootView);
  }
}
