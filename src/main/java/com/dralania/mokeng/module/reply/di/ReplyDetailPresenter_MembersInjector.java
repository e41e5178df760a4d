/*
 * Sets four fields on an existing ReplyDetailPresenter: the RxErrorHandler, the AppManager, the
 * reply list and the adapter. injectMembers takes one value from each provider and passes it to
 * the matching static setter. ReplyDetailPresenter_Factory also calls these setters one by one
 * right after construction, so both paths write the fields the same way.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReplyDetailPresenter_MembersInjector implements MembersInjector<ReplyDetailPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<Reply>> mListProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  public ReplyDetailPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ReplyDetailPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    return new ReplyDetailPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ReplyDetailPresenter instance) {
    // The order is error handler, app manager, list, then adapter. Each setter only assigns a
    // field, so the order shows only through side effects in a provider's get().
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(ReplyDetailPresenter instance,
      RxErrorHandler mErrorHandler) {
    // Assigns the field directly, so the field must be visible to this package. A null value is
    // stored without any check.
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ReplyDetailPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(ReplyDetailPresenter instance, List<Reply> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(ReplyDetailPresenter instance,
      InteractionReplyAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
