/*
 * Builds ProtoListPresenter1 instances for Dagger in two stages. The constructor receives the
 * model and view, and then ProtoListPresenter1_MembersInjector sets the error handler, app
 * manager, comment list, comment adapter, type adapter and type list on the new object. Each get()
 * pulls a value from all eight providers and returns a new presenter, and nothing is cached
 * between calls.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProtoListPresenter1_Factory implements Factory<ProtoListPresenter1> {
  private final Provider<ProtoListContract1.Model> modelProvider;

  private final Provider<ProtoListContract1.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<CommentProduct>> mListProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  private final Provider<MoliTypeAdapter2> typeAdapterProvider;

  private final Provider<List<AuctionProductType>> typeListProvider;

  /**
   * The constructor only stores the providers; no value is requested from any of them until get()
   * runs.
   */
  public ProtoListPresenter1_Factory(Provider<ProtoListContract1.Model> modelProvider,
      Provider<ProtoListContract1.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider,
      Provider<MoliTypeAdapter2> typeAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.typeListProvider = typeListProvider;
  }

  @Override
  public ProtoListPresenter1 get() {
    // Construction comes first, so the presenter's constructor body runs before any of the six
    // fields below is injected and cannot rely on them.
    ProtoListPresenter1 instance = newProtoListPresenter1(modelProvider.get(), rootViewProvider.get());
    // Injection follows a fixed order: error handler, app manager, list, adapter, type adapter,
    // type list. If a provider throws partway, the partly filled presenter is never returned.
    ProtoListPresenter1_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProtoListPresenter1_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    ProtoListPresenter1_MembersInjector.injectMList(instance, mListProvider.get());
    ProtoListPresenter1_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    ProtoListPresenter1_MembersInjector.injectTypeAdapter(instance, typeAdapterProvider.get());
    ProtoListPresenter1_MembersInjector.injectTypeList(instance, typeListProvider.get());
    return instance;
  }

  /**
   * A static entry point equivalent to the constructor, for wiring code that creates the factory.
   */
  public static ProtoListPresenter1_Factory create(
      Provider<ProtoListContract1.Model> modelProvider,
      Provider<ProtoListContract1.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<CommentProduct>> mListProvider,
      Provider<CommentProductAdapter> mAdapterProvider,
      Provider<MoliTypeAdapter2> typeAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider) {
    return new ProtoListPresenter1_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider, typeAdapterProvider, typeListProvider);
  }

  /**
   * The static constructor call used by get(). It takes only the model and view and leaves field
   * injection to the caller.
   */
  public static ProtoListPresenter1 newProtoListPresenter1(ProtoListContract1.Model model,
      ProtoListContract1.View rootView) {
    return new ProtoListPresenter1(model, rootView);
  }
}
