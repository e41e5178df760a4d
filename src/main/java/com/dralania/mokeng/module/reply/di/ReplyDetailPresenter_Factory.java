/*
 * Builds a ReplyDetailPresenter in two steps. The constructor takes the model and the view; then
 * four more dependencies (error handler, app manager, reply list and adapter) are set as fields
 * through the presenter's members injector. Each get() draws values from all six providers and
 * returns a new presenter. newReplyDetailPresenter does only the constructor step and leaves those
 * four fields unset.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReplyDetailPresenter_Factory implements Factory<ReplyDetailPresenter> {
  private final Provider<ReplyDetailContract.Model> modelProvider;

  private final Provider<ReplyDetailContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<Reply>> mListProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  public ReplyDetailPresenter_Factory(Provider<ReplyDetailContract.Model> modelProvider,
      Provider<ReplyDetailContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public ReplyDetailPresenter get() {
    // The field setters run only after construction, so mErrorHandler, mAppManager, mList and
    // mAdapter are still null inside the presenter's constructor.
    ReplyDetailPresenter instance = new ReplyDetailPresenter(modelProvider.get(), rootViewProvider.get());
    ReplyDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ReplyDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and the adapter are fetched by separate get() calls. They refer to one shared list
    // only if the providers hand back shared instances.
    ReplyDetailPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    ReplyDetailPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static ReplyDetailPresenter_Factory create(
      Provider<ReplyDetailContract.Model> modelProvider,
      Provider<ReplyDetailContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    return new ReplyDetailPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Returns a presenter without its four field dependencies, so a caller using this has to set
   * them afterwards, for example through ReplyDetailPresenter_MembersInjector.
   */
  public static ReplyDetailPresenter newReplyDetailPresenter(ReplyDetailContract.Model model,
      ReplyDetailContract.View rootView) {
    return new ReplyDetailPresenter(model, rootView);
  }
}
