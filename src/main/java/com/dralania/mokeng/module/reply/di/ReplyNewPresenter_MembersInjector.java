/*
 * Sets the two field dependencies of an already constructed ReplyNewPresenter. injectMembers()
 * reads the error handler and app manager providers and hands each value to a static setter, which
 * writes the presenter field directly. ReplyNewPresenter_Factory.get() calls the same static
 * setters, so both creation paths assign these fields identically.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReplyNewPresenter_MembersInjector implements MembersInjector<ReplyNewPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public ReplyNewPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<ReplyNewPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new ReplyNewPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(ReplyNewPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  public static void injectMErrorHandler(ReplyNewPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ReplyNewPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
