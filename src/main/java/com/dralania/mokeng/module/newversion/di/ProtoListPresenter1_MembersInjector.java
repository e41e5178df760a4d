/*
 * Implements Dagger's MembersInjector to set six dependency fields on a ProtoListPresenter1 that
 * already exists. The constructor and create store one javax.inject Provider per field.
 * injectMembers calls each provider's get once and passes the value to a static inject method,
 * which assigns the matching field directly. Other code can call those static methods on their own
 * to set one field without a provider. Fields are filled in this order: error handler, app
 * manager, comment list, comment adapter, type adapter, type list.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProtoListPresenter1_MembersInjector implements MembersInjector<ProtoListPresenter1> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;
  private final Provider<AppManager> mAppManagerProvider;
  private final Provider<List<CommentProduct>> mListProvider;
  private final Provider<CommentProductAdapter> mAdapterProvider;
  private final Provider<MoliTypeAdapter2> typeAdapterProvider;
  private final Provider<List<AuctionProductType>> typeListProvider;

  /**
   * Providers are stored as given, with no null check, so a null provider only fails with a
   * NullPointerException when injectMembers calls its get.
   */
  public ProtoListPresenter1_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider,
      Provider<MoliTypeAdapter2> typeAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.typeListProvider = typeListProvider;
  }

  /**
   * Does the same as the constructor and returns a new injector object on each call.
   */
  public static MembersInjector<ProtoListPresenter1> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider,
      Provider<MoliTypeAdapter2> typeAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider) {
    return new ProtoListPresenter1_MembersInjector(
        mErrorHandlerProvider,
        mAppManagerProvider,
        mListProvider,
        mAdapterProvider,
        typeAdapterProvider,
        typeListProvider);
  }

  /**
   * Every call asks each provider again, so injecting the same presenter twice overwrites all six
   * fields with whatever the providers return at that moment. If a get throws, the fields set
   * before it stay assigned and the later fields keep their previous values.
   */
  @Override
  public void injectMembers(ProtoListPresenter1 instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectTypeList(instance, typeListProvider.get());
  }

  /**
   * Assigns the field directly, so mErrorHandler on ProtoListPresenter1 must be visible from this
   * package, and the same holds for each inject method below.
   */
  public static void injectMErrorHandler(
      ProtoListPresenter1 instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ProtoListPresenter1 instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(ProtoListPresenter1 instance, List<CommentProduct> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(ProtoListPresenter1 instance, CommentProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectTypeAdapter(
      ProtoListPresenter1 instance, MoliTypeAdapter2 typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  public static void injectTypeList(
      ProtoListPresenter1 instance, List<AuctionProductType> typeList) {
    instance.typeList = typeList;
  }
}
