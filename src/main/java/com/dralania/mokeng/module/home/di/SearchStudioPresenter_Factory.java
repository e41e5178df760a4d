/*
 * Creates a wired SearchStudioPresenter. The contract model and view go into the constructor. The
 * error handler, app manager, StudioPrototype list and StudioProductAdapter are then written into
 * its fields through SearchStudioPresenter_MembersInjector's static setters. All six values come
 * from providers held by the factory and are fetched only when get runs. newSearchStudioPresenter
 * builds a presenter from model and view alone and sets none of the four fields.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioPrototype;
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SearchStudioPresenter_Factory implements Factory<SearchStudioPresenter> {
  private final Provider<SearchStudioContract.Model> modelProvider;

  private final Provider<SearchStudioContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioPrototype>> mListProvider;

  private final Provider<StudioProductAdapter> mAdapterProvider;

  public SearchStudioPresenter_Factory(Provider<SearchStudioContract.Model> modelProvider, Provider<SearchStudioContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<StudioPrototype>> mListProvider, Provider<StudioProductAdapter> mAdapterProvider) {  
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public SearchStudioPresenter get() {  
    // The constructor runs before any field is injected, so code in the presenter's constructor
    // sees none of the four injected values yet.
    SearchStudioPresenter instance = new SearchStudioPresenter(modelProvider.get(), rootViewProvider.get());
    SearchStudioPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    SearchStudioPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and the adapter come from separate providers, so this step does not by itself tie
    // the adapter to the injected list.
    SearchStudioPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    SearchStudioPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static SearchStudioPresenter_Factory create(Provider<SearchStudioContract.Model> modelProvider, Provider<SearchStudioContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<StudioPrototype>> mListProvider, Provider<StudioProductAdapter> mAdapterProvider) {  
    return new SearchStudioPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Callers of this helper must set the four fields themselves, for example through the static
   * inject methods of SearchStudioPresenter_MembersInjector.
   */
  public static SearchStudioPresenter newSearchStudioPresenter(SearchStudioContract.Model model, SearchStudioContract.View rootView) {  
    return new SearchStudioPresenter(model, rootView);
  }
}
