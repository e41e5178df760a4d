/*
 * Sets six fields of an existing ProductStudioPresenter: the error handler, the app manager, a
 * List<StudioCategory>, a List<StudioInfo> and their adapters. injectMembers pulls one value from
 * each provider and writes it through the static inject methods. ProductStudioPresenter_Factory
 * also calls those methods directly after construction. The model and view are constructor
 * arguments and are not handled here, so this injector only completes a presenter that already
 * exists.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductStudioPresenter_MembersInjector implements MembersInjector<ProductStudioPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioCategory>> typeListProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<List<StudioInfo>> detailListProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  /**
   * Keeps the providers without calling them; values are fetched on each injectMembers call.
   */
  public ProductStudioPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.typeListProvider = typeListProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.detailListProvider = detailListProvider;
    this.detailAdapterProvider = detailAdapterProvider;
  }

  public static MembersInjector<ProductStudioPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new ProductStudioPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, typeListProvider, typeAdapterProvider, detailListProvider, detailAdapterProvider);
  }

  @Override
  public void injectMembers(ProductStudioPresenter instance) {
    // One get per provider per call, in declaration order. Injecting twice assigns fresh values if
    // the providers are unscoped, replacing the earlier objects.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectTypeList(instance, typeListProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectDetailList(instance, detailListProvider.get());
    injectDetailAdapter(instance, detailAdapterProvider.get());
  }

  /**
   * Writes the field directly, so the field cannot be private; null is stored without a check.
   */
  public static void injectMErrorHandler(ProductStudioPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ProductStudioPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * typeList and typeAdapter are set independently; this code does not link the adapter to the
   * list.
   */
  public static void injectTypeList(ProductStudioPresenter instance, List<StudioCategory> typeList) {
    instance.typeList = typeList;
  }

  public static void injectTypeAdapter(ProductStudioPresenter instance, MallStudioTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  /**
   * Like the other setters, a later call simply overwrites whatever list the presenter held.
   */
  public static void injectDetailList(ProductStudioPresenter instance, List<StudioInfo> detailList) {
    instance.detailList = detailList;
  }

  /**
   * Last of the six; after it the presenter holds every value this injector supplies.
   */
  public static void injectDetailAdapter(ProductStudioPresenter instance, MallStudioDetailAdapter detailAdapter) {
    instance.detailAdapter = detailAdapter;
  }
}
