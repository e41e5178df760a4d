/*
 * Builds a ReplyListPresenter for Dagger's object graph. get() takes a model and a view from their
 * providers for the constructor, then sets five more fields (error handler, app manager, reply
 * list, adapter, cache) through the static setters of ReplyListPresenter_MembersInjector. The
 * providers are stored at construction and queried again on every get(), so each call returns a
 * new presenter holding whatever the providers yield at that moment. create() is the static way to
 * assemble the factory, and newReplyListPresenter() builds a presenter from constructor arguments
 * alone.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReplyListPresenter_Factory implements Factory<ReplyListPresenter> {
  private final Provider<ReplyListContract.Model> modelProvider;

  private final Provider<ReplyListContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<Reply>> mListProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public ReplyListPresenter_Factory(Provider<ReplyListContract.Model> modelProvider,
      Provider<ReplyListContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider, Provider<InteractionReplyAdapter> mAdapterProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ReplyListPresenter get() {
    // Constructor injection has to come first, because the field setters below need an existing
    // instance to write into.
    ReplyListPresenter instance = new ReplyListPresenter(modelProvider.get(), rootViewProvider.get());
    ReplyListPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ReplyListPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    ReplyListPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    ReplyListPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    // The field setters run in the same order as in
    // ReplyListPresenter_MembersInjector.injectMembers, so both creation paths leave the presenter
    // in the same state.
    ReplyListPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static ReplyListPresenter_Factory create(Provider<ReplyListContract.Model> modelProvider,
      Provider<ReplyListContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider, Provider<InteractionReplyAdapter> mAdapterProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new ReplyListPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider, cacheProvider);
  }

  /**
   * Skips all five field injections, so the error handler, app manager, list, adapter and cache
   * stay as the constructor left them until a caller sets them separately, for instance through
   * the members injector.
   */
  public static ReplyListPresenter newReplyListPresenter(ReplyListContract.Model model,
      ReplyListContract.View rootView) {
    return new ReplyListPresenter(model, rootView);
  }
}
