/*
 * Assembles a NewsDetailPresenter. The model and view go to its constructor; then the error
 * handler, app manager, reply list and reply adapter are assigned through
 * NewsDetailPresenter_MembersInjector's static setters. Six providers are held and each is asked
 * once per get(), so every call builds a separate presenter. Unlike the mall news presenter
 * factory, no cache is wired in here.
 */
package com.dralania.mokeng.module.news.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NewsDetailPresenter_Factory implements Factory<NewsDetailPresenter> {
  private final Provider<NewsDetailContract.Model> modelProvider;

  private final Provider<NewsDetailContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<Reply>> mListProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  public NewsDetailPresenter_Factory(Provider<NewsDetailContract.Model> modelProvider,
      Provider<NewsDetailContract.View> rootViewProvider,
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
  public NewsDetailPresenter get() {
    // The model is fetched before the view. The injected fields are still unset while the
    // constructor runs, so it must not rely on them.
    NewsDetailPresenter instance =
        new NewsDetailPresenter(modelProvider.get(), rootViewProvider.get());
    NewsDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    NewsDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and adapter come from independent providers, and this code does not make the
    // adapter wrap that same list object.
    NewsDetailPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    NewsDetailPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static NewsDetailPresenter_Factory create(Provider<NewsDetailContract.Model> modelProvider,
      Provider<NewsDetailContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<Reply>> mListProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    return new NewsDetailPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Creates a presenter from constructor arguments alone. Its four member fields remain unset
   * until a caller runs the injector's setters.
   */
  public static NewsDetailPresenter newNewsDetailPresenter(NewsDetailContract.Model model,
      NewsDetailContract.View rootView) {
    return new NewsDetailPresenter(model, rootView);
  }
}
