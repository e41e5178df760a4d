/*
 * Builds a MineWantPresenter for Dagger. get() constructs it from the model and view providers,
 * then sets the error handler, app manager, list and adapter fields through the static setters of
 * MineWantPresenter_MembersInjector. Six providers are held, and every get() call asks each of
 * them once, so each new presenter receives whatever those providers give at that moment.
 * newMineWantPresenter constructs a presenter without the field step.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse;
import com.dralania.mokeng.module.mine.adapter.WantAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineWantPresenter_Factory implements Factory<MineWantPresenter> {
  private final Provider<MineWantContract.Model> modelProvider;

  private final Provider<MineWantContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<HistoryBrowse>> mListProvider;

  private final Provider<WantAdapter> mAdapterProvider;

  public MineWantPresenter_Factory(
      Provider<MineWantContract.Model> modelProvider,
      Provider<MineWantContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<HistoryBrowse>> mListProvider,
      Provider<WantAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public MineWantPresenter get() {
    // The injected fields are assigned only after the constructor returns, so the constructor sees
    // mList and mAdapter as null.
    MineWantPresenter instance = new MineWantPresenter(modelProvider.get(), rootViewProvider.get());
    MineWantPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    MineWantPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // mList and mAdapter come from separate provider calls. The presenter's list is the same
    // object the adapter was built from only if the list provider returns one shared instance each
    // time.
    MineWantPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    MineWantPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static MineWantPresenter_Factory create(
      Provider<MineWantContract.Model> modelProvider,
      Provider<MineWantContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<HistoryBrowse>> mListProvider,
      Provider<WantAdapter> mAdapterProvider) {
    return new MineWantPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mListProvider,
        mAdapterProvider);
  }

  /**
   * Returns a presenter with all four injected fields unset, so the caller must fill them, for
   * example with MineWantPresenter_MembersInjector.injectMembers.
   */
  public static MineWantPresenter newMineWantPresenter(
      MineWantContract.Model model, MineWantContract.View rootView) {
    return new MineWantPresenter(model, rootView);
  }
}
