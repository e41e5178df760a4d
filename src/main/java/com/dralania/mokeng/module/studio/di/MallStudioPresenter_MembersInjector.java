/*
 * Fills six fields of an already constructed MallStudioPresenter. Values are assigned straight to
 * the fields, so those fields must be reachable from this package. injectMembers draws one value
 * from each stored provider and assigns them in a fixed order. The static inject methods let
 * callers such as the presenter factory set a single field without creating an injector. No value
 * is checked, so a null from a provider is stored as is.
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MallStudioPresenter_MembersInjector implements MembersInjector<MallStudioPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioCategory>> typeListProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<List<StudioInfo>> detailListProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public MallStudioPresenter_MembersInjector(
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
   * create only stores the six providers, and the returned injector can be applied to any number
   * of presenters. Each application fetches fresh values unless the providers cache them.
   */
  public static MembersInjector<MallStudioPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new MallStudioPresenter_MembersInjector(
        mErrorHandlerProvider,
        mAppManagerProvider,
        typeListProvider,
        typeAdapterProvider,
        detailListProvider,
        detailAdapterProvider);
  }

  /**
   * Each provider is called once per injection in this fixed order. A provider that throws leaves
   * the earlier fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(MallStudioPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectTypeList(instance, typeListProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectDetailList(instance, detailListProvider.get());
    injectDetailAdapter(instance, detailAdapterProvider.get());
  }

  /**
   * Overwrites the field unconditionally, including with null. This is also true of every other
   * inject method below.
   */
  public static void injectMErrorHandler(MallStudioPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(MallStudioPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The list is stored by reference, so later changes made through any other holder of the same
   * list are visible to the presenter.
   */
  public static void injectTypeList(MallStudioPresenter instance, List<StudioCategory> typeList) {
    instance.typeList = typeList;
  }

  public static void injectTypeAdapter(MallStudioPresenter instance,
      MallStudioTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  public static void injectDetailList(MallStudioPresenter instance, List<StudioInfo> detailList) {
    instance.detailList = detailList;
  }

  /**
   * Assigns the detail adapter last. Nothing here checks that this adapter was built from the list
   * assigned just before it.
   */
  public static void injectDetailAdapter(MallStudioPresenter instance,
      MallStudioDetailAdapter detailAdapter) {
    instance.detailAdapter = detailAdapter;
  }
}
