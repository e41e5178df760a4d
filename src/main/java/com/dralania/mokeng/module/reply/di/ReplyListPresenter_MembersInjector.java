/*
 * Fills the non-constructor fields of a ReplyListPresenter that has already been constructed.
 * injectMembers() asks each of five providers for a value and writes it into the matching
 * presenter field through a static setter. ReplyListPresenter_Factory.get() calls these same
 * static setters, so field assignment is defined in one place for both paths. Providers are read
 * on every injectMembers() call and nothing is cached here.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReplyListPresenter_MembersInjector implements MembersInjector<ReplyListPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<Reply>> mListProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public ReplyListPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider, Provider<InteractionReplyAdapter> mAdapterProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<ReplyListPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider, Provider<InteractionReplyAdapter> mAdapterProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new ReplyListPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider, cacheProvider);
  }

  @Override
  public void injectMembers(ReplyListPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectMErrorHandler(ReplyListPresenter instance,
      RxErrorHandler mErrorHandler) {
    // Writes the field directly rather than through a setter, so the presenter field has to stay
    // visible from this package.
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ReplyListPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * No copy is made here: the presenter holds the very list object that was passed in.
   */
  public static void injectMList(ReplyListPresenter instance, List<Reply> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(ReplyListPresenter instance, InteractionReplyAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectCache(ReplyListPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }
}
