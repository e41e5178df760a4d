/*
 * Sets the three field-injected dependencies of an InteractionDetailPresenter: the repository
 * manager, the Rx error handler and the app manager, taken from providers held since construction.
 * injectMembers reads each provider once per call and delegates to the static setters.
 * InteractionDetailPresenter_Factory.get also calls those setters directly right after
 * constructing a presenter, so both paths produce the same field state.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class InteractionDetailPresenter_MembersInjector implements MembersInjector<InteractionDetailPresenter> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public InteractionDetailPresenter_MembersInjector(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<InteractionDetailPresenter> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new InteractionDetailPresenter_MembersInjector(repositoryManagerProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(InteractionDetailPresenter instance) {
    // A repeated call overwrites all three fields with whatever the providers return at that time.
    injectRepositoryManager(instance, repositoryManagerProvider.get());
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  /**
   * Plain assignment with no null check, shared with the factory, so changing a field's name or
   * visibility affects both callers.
   */
  public static void injectRepositoryManager(InteractionDetailPresenter instance,
      IRepositoryManager repositoryManager) {
    instance.repositoryManager = repositoryManager;
  }

  public static void injectMErrorHandler(InteractionDetailPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(InteractionDetailPresenter instance,
      AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
