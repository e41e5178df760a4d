/*
 * Creates ProtoListPresenter objects for Dagger by calling the constructor with a model and a
 * view. It then sets the error handler, app manager, CommentProduct list and adapter through the
 * static methods of ProtoListPresenter_MembersInjector. Each call to get pulls one value from
 * every provider and returns a distinct presenter. Whether the list and adapter are shared between
 * presenters depends on how those providers are bound.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProtoListPresenter_Factory implements Factory<ProtoListPresenter> {
  private final Provider<ProtoListContract.Model> modelProvider;

  private final Provider<ProtoListContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<CommentProduct>> mListProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  public ProtoListPresenter_Factory(
      Provider<ProtoListContract.Model> modelProvider,
      Provider<ProtoListContract.View> rootViewProvider,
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

  /**
   * Field injection happens after construction, so code in ProtoListPresenter's constructor cannot
   * rely on mList or mAdapter yet. If a provider throws, get stops before the presenter is
   * returned.
   */
  @Override
  public ProtoListPresenter get() {
    ProtoListPresenter instance = newProtoListPresenter(modelProvider.get(), rootViewProvider.get());
    ProtoListPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProtoListPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    ProtoListPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    ProtoListPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  /**
   * Passes the six providers through in constructor order. The model and view providers feed only
   * the constructor, and the other four feed only field injection.
   */
  public static ProtoListPresenter_Factory create(
      Provider<ProtoListContract.Model> modelProvider,
      Provider<ProtoListContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    return new ProtoListPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mListProvider,
        mAdapterProvider);
  }

  /**
   * Plain construction with no fields injected. get uses it, and callers that inject members
   * separately can use it too.
   */
  public static ProtoListPresenter newProtoListPresenter(
      ProtoListContract.Model model, ProtoListContract.View rootView) {
    return new ProtoListPresenter(model, rootView);
  }
}
