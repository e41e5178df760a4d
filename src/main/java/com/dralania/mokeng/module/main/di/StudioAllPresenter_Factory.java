/*
 * Builds a StudioAllPresenter. get() calls the constructor with the model and view, then sets six
 * more fields through the static setters of StudioAllPresenter_MembersInjector: the error handler,
 * app manager, category list and adapter, and detail list and adapter. The eight providers come
 * from DaggerStudioAllComponent, where the list and adapter providers are scoped, so the presenter
 * holds the same adapter objects the activity receives, built from the same lists the presenter
 * holds. Each get() call asks every provider exactly once.
 */
package com.dralania.mokeng.module.main.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllPresenter_Factory implements Factory<StudioAllPresenter> {
  private final Provider<StudioAllContract.Model> modelProvider;

  private final Provider<StudioAllContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioCategory>> typeListProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<List<StudioInfo>> detailListProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public StudioAllPresenter_Factory(Provider<StudioAllContract.Model> modelProvider,
      Provider<StudioAllContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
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
  public StudioAllPresenter get() {
    // The constructor takes only the model and view; the other six values are set after the
    // instance exists, so a field read inside the constructor would still see its default null.
    StudioAllPresenter instance = new StudioAllPresenter(modelProvider.get(), rootViewProvider.get());
    StudioAllPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    StudioAllPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and adapter are fetched separately. They are tied together only because the
    // component built the adapter provider on the same cached list provider, so a change to
    // typeList shows up in the object that typeAdapter was built from.
    StudioAllPresenter_MembersInjector.injectTypeList(instance, typeListProvider.get());
    StudioAllPresenter_MembersInjector.injectTypeAdapter(instance, typeAdapterProvider.get());
    StudioAllPresenter_MembersInjector.injectDetailList(instance, detailListProvider.get());
    StudioAllPresenter_MembersInjector.injectDetailAdapter(instance, detailAdapterProvider.get());
    return instance;
  }

  public static StudioAllPresenter_Factory create(Provider<StudioAllContract.Model> modelProvider,
      Provider<StudioAllContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioCategory>> typeListProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<List<StudioInfo>> detailListProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new StudioAllPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, typeListProvider, typeAdapterProvider, detailListProvider, detailAdapterProvider);
  }

  // Returns a presenter with only the model and view passed in; the six fields that get() injects
  // are not set here, so a caller must set them itself, for example through
  // StudioAllPresenter_MembersInjector.
  public static StudioAllPresenter newStudioAllPresenter(StudioAllContract.Model model,
      StudioAllContract.View rootView) {
    return new StudioAllPresenter(model, rootView);
  }
}
