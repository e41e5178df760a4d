/*
 * Builds a StudioHomePresenter in two stages. The model and view providers feed the constructor.
 * The error handler, app manager, record list and both tag adapters are then assigned as fields
 * through the static setters of StudioHomePresenter_MembersInjector. Each get() asks every
 * provider anew, so whether a presenter shares its list or adapters with other objects depends on
 * how those providers are scoped. create() only wraps the seven providers, and none of them is
 * called before get().
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter;
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * ================================================
 * Dagger 会根据类名自动生成一个名字为  类名_加_Factory 的类,  其用于生产对象, 会被调用以创建一个实例
 * ================================================
 */
public final class StudioHomePresenter_Factory implements Factory<StudioHomePresenter> {
  private final Provider<StudioHomeContract.Model> modelProvider;

  private final Provider<StudioHomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioSeries.RecordsBean>> mListProvider;

  private final Provider<StudioTagAdapter> mAdapterProvider;

  private final Provider<StudioTagMoreAdapter> mMoreAdapterProvider;

  public StudioHomePresenter_Factory(
      Provider<StudioHomeContract.Model> modelProvider,
      Provider<StudioHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<StudioTagAdapter> mAdapterProvider,
      Provider<StudioTagMoreAdapter> mMoreAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mMoreAdapterProvider = mMoreAdapterProvider;
  }

  @Override
  public StudioHomePresenter get() {
    // The constructor runs before this factory assigns any of the five fields below, so the
    // constructor must not depend on them.
    StudioHomePresenter instance =
        new StudioHomePresenter(modelProvider.get(), rootViewProvider.get());
    // The order of these setter calls does not matter to this class, because each one writes a
    // separate field.
    StudioHomePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    StudioHomePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    StudioHomePresenter_MembersInjector.injectMList(instance, mListProvider.get());
    StudioHomePresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    StudioHomePresenter_MembersInjector.injectMMoreAdapter(instance, mMoreAdapterProvider.get());
    return instance;
  }

  public static StudioHomePresenter_Factory create(
      Provider<StudioHomeContract.Model> modelProvider,
      Provider<StudioHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<StudioTagAdapter> mAdapterProvider,
      Provider<StudioTagMoreAdapter> mMoreAdapterProvider) {
    return new StudioHomePresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mListProvider,
        mAdapterProvider,
        mMoreAdapterProvider);
  }

  /**
   * Makes a presenter from a model and view alone, without the field assignments that get()
   * performs. The caller must fill those fields itself, for example with the static setters of
   * StudioHomePresenter_MembersInjector.
   */
  public static StudioHomePresenter newStudioHomePresenter(
      StudioHomeContract.Model model, StudioHomeContract.View rootView) {
    return new StudioHomePresenter(model, rootView);
  }
}
