/*
 * Builds a MallStudioPresenter in two stages. First the model and the view go to its constructor
 * through newMallStudioPresenter. Then six more values are assigned directly to its fields using
 * the static helpers of MallStudioPresenter_MembersInjector. The factory caches nothing, so every
 * get builds a new presenter and pulls every dependency again. Whether the presenter shares its
 * lists and adapters with anyone else therefore depends on the providers passed to create.
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The model provider is typed to the contract interface. A caller with a provider of a concrete
 * model class needs a cast to pass it in.
 */
public final class MallStudioPresenter_Factory implements Factory<MallStudioPresenter> {
  private final Provider<MallStudioContract.Model> modelProvider;

  private final Provider<MallStudioContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioCategory>> typeListProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<List<StudioInfo>> detailListProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public MallStudioPresenter_Factory(
      Provider<MallStudioContract.Model> modelProvider,
      Provider<MallStudioContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.typeListProvider = typeListProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.detailListProvider = detailListProvider;
    this.detailAdapterProvider = detailAdapterProvider;
  }

  @Override
  public MallStudioPresenter get() {
    // The six field injections run only after the constructor has returned. This means the
    // presenter's constructor sees null for the error handler, the app manager, both lists and
    // both adapters, and must not rely on them.
    MallStudioPresenter instance = newMallStudioPresenter(modelProvider.get(), rootViewProvider.get());
    MallStudioPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    MallStudioPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // Each list is injected just before the adapter built from it, but the adapter is fetched
    // separately. Only a cached list provider guarantees that the adapter wraps this same list.
    MallStudioPresenter_MembersInjector.injectTypeList(instance, typeListProvider.get());
    MallStudioPresenter_MembersInjector.injectTypeAdapter(instance, typeAdapterProvider.get());
    MallStudioPresenter_MembersInjector.injectDetailList(instance, detailListProvider.get());
    MallStudioPresenter_MembersInjector.injectDetailAdapter(instance, detailAdapterProvider.get());
    return instance;
  }

  /**
   * Only stores the eight providers; nothing is resolved until get is called.
   */
  public static MallStudioPresenter_Factory create(
      Provider<MallStudioContract.Model> modelProvider,
      Provider<MallStudioContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new MallStudioPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        typeListProvider,
        typeAdapterProvider,
        detailListProvider,
        detailAdapterProvider);
  }

  /**
   * Calls just the two-argument constructor, so a presenter built this way has none of the six
   * fields set.
   */
  public static MallStudioPresenter newMallStudioPresenter(MallStudioContract.Model model,
      MallStudioContract.View rootView) {
    return new MallStudioPresenter(model, rootView);
  }
}
