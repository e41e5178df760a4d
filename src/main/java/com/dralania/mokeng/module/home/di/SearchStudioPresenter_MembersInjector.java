/*
 * Writes the error handler, app manager, StudioPrototype list and StudioProductAdapter into an
 * existing SearchStudioPresenter. The instance form pulls each value from its own provider in
 * injectMembers. The static setters let SearchStudioPresenter_Factory assign the same fields right
 * after construction without creating an injector. Because of that direct assignment from this
 * package, the presenter's fields cannot be private.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioPrototype;
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SearchStudioPresenter_MembersInjector implements MembersInjector<SearchStudioPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioPrototype>> mListProvider;

  private final Provider<StudioProductAdapter> mAdapterProvider;

  /**
   * Keeps the four providers unused until injectMembers is called.
   */
  public SearchStudioPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<StudioPrototype>> mListProvider, Provider<StudioProductAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<SearchStudioPresenter> create(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<StudioPrototype>> mListProvider, Provider<StudioProductAdapter> mAdapterProvider) {
    return new SearchStudioPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(SearchStudioPresenter instance) {
    // Order is fixed: error handler, app manager, list, then adapter. A provider that throws
    // leaves the later fields unset.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(SearchStudioPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(SearchStudioPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(SearchStudioPresenter instance, List<StudioPrototype> mList) {
    // Assigns the reference itself; the presenter and whoever passed the list share the same
    // object.
    instance.mList = mList;
  }

  public static void injectMAdapter(SearchStudioPresenter instance, StudioProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
