/*
 * Fills six fields of an already built StudioAllPresenter from Dagger providers: an error handler,
 * an app manager, a category list with its adapter, and a studio info list with its adapter. The
 * constructor or create stores one provider per field. injectMembers then calls get on each
 * provider in a fixed order and passes the result to a matching static setter, which writes
 * straight into the presenter's field. The static setters can also be called alone to set one
 * field without any provider.
 */
package com.dralania.mokeng.module.main.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class StudioAllPresenter_MembersInjector implements MembersInjector<StudioAllPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioCategory>> typeListProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<List<StudioInfo>> detailListProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public StudioAllPresenter_MembersInjector(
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

  /**
   * Returns a new injector on each call. The providers must be given in the constructor's order,
   * because each argument is stored in the field at the same position.
   */
  public static MembersInjector<StudioAllPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new StudioAllPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, typeListProvider, typeAdapterProvider, detailListProvider, detailAdapterProvider);
  }

  @Override
  public void injectMembers(StudioAllPresenter instance) {
    // Each provider is asked once per injectMembers call. An unscoped provider therefore hands
    // each injected presenter its own list or adapter, while a scoped one shares a single
    // instance.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectTypeList(instance, typeListProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectDetailList(instance, detailListProvider.get());
    injectDetailAdapter(instance, detailAdapterProvider.get());
  }

  /**
   * Assigns the field directly, with no null check, so a null from the provider is stored as is.
   */
  public static void injectMErrorHandler(StudioAllPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(StudioAllPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The category list and its adapter are set by separate setters. Nothing here ties one to the
   * other; pairing them is left to the presenter.
   */
  public static void injectTypeList(StudioAllPresenter instance, List<StudioCategory> typeList) {
    instance.typeList = typeList;
  }

  public static void injectTypeAdapter(StudioAllPresenter instance,
      MallStudioTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  public static void injectDetailList(StudioAllPresenter instance, List<StudioInfo> detailList) {
    instance.detailList = detailList;
  }

  public static void injectDetailAdapter(StudioAllPresenter instance,
      MallStudioDetailAdapter detailAdapter) {
    instance.detailAdapter = detailAdapter;
  }
}
