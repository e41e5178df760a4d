/*
 * Creates a ProductStudioPresenter from eight providers. The model and view go to its constructor,
 * then ProductStudioPresenter_MembersInjector's static methods set six fields: the error handler,
 * the app manager, the category and studio lists, and their two adapters. Each get builds a new
 * presenter and calls every provider once. Any sharing of lists or adapters with the activity
 * therefore depends on how those providers are scoped.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductStudioPresenter_Factory implements Factory<ProductStudioPresenter> {
  /**
   * Typed as the contract's Model interface, so any implementation bound to it can be supplied.
   */
  private final Provider<ProductStudioContract.Model> modelProvider;

  private final Provider<ProductStudioContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioCategory>> typeListProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<List<StudioInfo>> detailListProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  /**
   * Providers are only stored here; nothing is pulled from them until get runs.
   */
  public ProductStudioPresenter_Factory(
      Provider<ProductStudioContract.Model> modelProvider,
      Provider<ProductStudioContract.View> rootViewProvider,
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
  public ProductStudioPresenter get() {
    // The constructor takes only the model and view; the rest cannot be set until the instance
    // exists, so field injection follows it.
    ProductStudioPresenter instance = new ProductStudioPresenter(modelProvider.get(), rootViewProvider.get());
    // Fields are set in the same order as the injector's injectMembers, using its static helpers,
    // so both paths write identical fields.
    ProductStudioPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProductStudioPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    ProductStudioPresenter_MembersInjector.injectTypeList(instance, typeListProvider.get());
    ProductStudioPresenter_MembersInjector.injectTypeAdapter(instance, typeAdapterProvider.get());
    ProductStudioPresenter_MembersInjector.injectDetailList(instance, detailListProvider.get());
    ProductStudioPresenter_MembersInjector.injectDetailAdapter(instance, detailAdapterProvider.get());
    // Returned fully populated; no method on the presenter is called here.
    return instance;
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static ProductStudioPresenter_Factory create(
      Provider<ProductStudioContract.Model> modelProvider,
      Provider<ProductStudioContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new ProductStudioPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, typeListProvider, typeAdapterProvider, detailListProvider, detailAdapterProvider);
  }
}
