/*
 * Builds SearchPresenter objects for Dagger. get() constructs the presenter from the model and
 * view providers. It then sets the error handler, app manager, comment product list and adapter
 * through SearchPresenter_MembersInjector's static setters. The list and adapter come from
 * separate providers, so the presenter's list and any list the adapter holds are one object only
 * if the bindings behind those providers make them so.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final Provider<SearchContract.Model> modelProvider;

  private final Provider<SearchContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<CommentProduct>> mListProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  public SearchPresenter_Factory(
      Provider<SearchContract.Model> modelProvider,
      Provider<SearchContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public SearchPresenter get() {
    // The model is resolved before the view, and the presenter is created before any field is set,
    // so its constructor runs with all four injected fields still unset.
    SearchPresenter instance = new SearchPresenter(modelProvider.get(), rootViewProvider.get());
    SearchPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    SearchPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list is assigned before the adapter, but this code never hands one to the other.
    SearchPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    SearchPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static SearchPresenter_Factory create(
      Provider<SearchContract.Model> modelProvider,
      Provider<SearchContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    return new SearchPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Injects none of the four fields, so the caller must set the error handler, app manager, list
   * and adapter before the presenter uses them.
   */
  public static SearchPresenter newSearchPresenter(SearchContract.Model model, SearchContract.View rootView) {
    return new SearchPresenter(model, rootView);
  }
}
