/*
 * Implements Dagger's MembersInjector to set four fields on a ProtoListPresenter that already
 * exists, using providers stored at construction. injectMembers calls each provider's get once and
 * passes the value to a static inject method, which assigns the field directly.
 * ProtoListPresenter_Factory reuses those static methods after it constructs a presenter.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProtoListPresenter_MembersInjector implements MembersInjector<ProtoListPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;
  private final Provider<AppManager> mAppManagerProvider;
  private final Provider<List<CommentProduct>> mListProvider;
  private final Provider<CommentProductAdapter> mAdapterProvider;

  /**
   * Providers are kept without null checks, so a null one only fails when injectMembers uses it.
   */
  public ProtoListPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ProtoListPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    return new ProtoListPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Every call fetches again from the providers and overwrites all four fields. The list and the
   * adapter are set in separate steps, so any link between them comes from the providers, not from
   * here.
   */
  @Override
  public void injectMembers(ProtoListPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * These assignments need the target fields on ProtoListPresenter to be at least package-visible.
   * Each method overwrites the field without checking for null.
   */
  public static void injectMErrorHandler(ProtoListPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ProtoListPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(ProtoListPresenter instance, List<CommentProduct> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(ProtoListPresenter instance, CommentProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
