/*
 * Fills the injectable fields of an already constructed SearchPresenter with an error handler, an
 * app manager, a list of CommentProduct and a CommentProductAdapter. One Provider is held per
 * field. injectMembers takes a value from each provider and passes it to the matching static
 * setter, which writes the field directly. Because the setters assign the presenter's fields from
 * this package, those fields cannot be private.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<CommentProduct>> mListProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created until
   * injectMembers runs.
   */
  public SearchPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<CommentProduct>> mListProvider, Provider<CommentProductAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<SearchPresenter> create(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<CommentProduct>> mListProvider, Provider<CommentProductAdapter> mAdapterProvider) {
    return new SearchPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // Fields are filled in a fixed order, error handler first and adapter last. Each call asks its
    // provider anew, so whether two presenters share an object depends on how that provider is
    // scoped.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(SearchPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(SearchPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the caller's list reference as given; later changes to that list are visible through
   * the presenter's mList.
   */
  public static void injectMList(SearchPresenter instance, List<CommentProduct> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(SearchPresenter instance, CommentProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
