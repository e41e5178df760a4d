/*
 * Fills the fields of an already constructed NewsDetailPresenter with an error handler, an
 * AppManager, a reply list and a reply adapter. A Dagger component builds one injector through
 * create() from four providers, then calls injectMembers() once the presenter exists. That method
 * draws one value from each provider in a fixed order and passes it to a static setter. The
 * setters write the presenter's fields directly, so those fields must not be private, and any one
 * of them can be called alone to set a single field.
 */
package com.dralania.mokeng.module.news.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NewsDetailPresenter_MembersInjector
    implements MembersInjector<NewsDetailPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<Reply>> mListProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  /**
   * Only stores the providers; nothing is drawn from them until injectMembers runs.
   */
  public NewsDetailPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<NewsDetailPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    return new NewsDetailPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(NewsDetailPresenter instance) {
    // Every call asks each provider again, so two presenters get whatever their bindings yield per
    // call; if one get() throws, the fields assigned before it stay assigned and the rest stay
    // unset.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(
      NewsDetailPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(
      NewsDetailPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(NewsDetailPresenter instance, List<Reply> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(
      NewsDetailPresenter instance, InteractionReplyAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
