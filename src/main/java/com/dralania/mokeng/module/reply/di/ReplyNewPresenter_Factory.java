/*
 * Builds a ReplyNewPresenter for Dagger. get() constructs it from a model and a view taken from
 * their providers, then sets the error handler and app manager fields through the static setters
 * of ReplyNewPresenter_MembersInjector. Every get() call reads all four providers again and yields
 * a new presenter. create() assembles the factory from providers, while newReplyNewPresenter()
 * builds a presenter with only the constructor arguments.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReplyNewPresenter_Factory implements Factory<ReplyNewPresenter> {
  private final Provider<ReplyNewContract.Model> modelProvider;

  private final Provider<ReplyNewContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public ReplyNewPresenter_Factory(Provider<ReplyNewContract.Model> modelProvider,
      Provider<ReplyNewContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public ReplyNewPresenter get() {
    // The two field setters below need this instance to exist, so construction must happen first.
    ReplyNewPresenter instance = new ReplyNewPresenter(modelProvider.get(), rootViewProvider.get());
    ReplyNewPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ReplyNewPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static ReplyNewPresenter_Factory create(Provider<ReplyNewContract.Model> modelProvider,
      Provider<ReplyNewContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new ReplyNewPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  /**
   * Leaves mErrorHandler and mAppManager unset, so a caller using this has to inject them
   * separately.
   */
  public static ReplyNewPresenter newReplyNewPresenter(ReplyNewContract.Model model,
      ReplyNewContract.View rootView) {
    return new ReplyNewPresenter(model, rootView);
  }
}
