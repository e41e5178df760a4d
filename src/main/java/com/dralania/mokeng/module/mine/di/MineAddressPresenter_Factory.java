/*
 * Assembles a MineAddressPresenter in two stages. First the contract model and view go to its
 * constructor. Then the error handler, app manager, address list and adapter are set as fields
 * through the static setters of MineAddressPresenter_MembersInjector. Each get() pulls a value
 * from all six providers again, so whether those values are shared is decided by the providers
 * themselves.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineAddressPresenter_Factory implements Factory<MineAddressPresenter> {
  private final Provider<MineAddressContract.Model> modelProvider;

  private final Provider<MineAddressContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<AddressInfo>> mListProvider;

  private final Provider<MineAddressAdapter> mAdapterProvider;

  public MineAddressPresenter_Factory(
      Provider<MineAddressContract.Model> modelProvider,
      Provider<MineAddressContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<MineAddressAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public MineAddressPresenter get() {
    // The constructor finishes before any setter below runs, so it cannot depend on the injected
    // handler, manager, list or adapter.
    MineAddressPresenter instance =
        new MineAddressPresenter(modelProvider.get(), rootViewProvider.get());
    MineAddressPresenter_MembersInjector.injectMErrorHandler(
        instance, mErrorHandlerProvider.get());
    MineAddressPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and the adapter arrive from separate providers. Changes the presenter makes to its
    // list appear in the adapter only if the list provider returns one shared instance.
    MineAddressPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    MineAddressPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static MineAddressPresenter_Factory create(
      Provider<MineAddressContract.Model> modelProvider,
      Provider<MineAddressContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<MineAddressAdapter> mAdapterProvider) {
    return new MineAddressPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mListProvider,
        mAdapterProvider);
  }

  /**
   * Builds a presenter from constructor arguments only. The four field-injected members remain
   * unassigned until someone injects them.
   */
  public static MineAddressPresenter newMineAddressPresenter(
      MineAddressContract.Model model, MineAddressContract.View rootView) {
    return new MineAddressPresenter(model, rootView);
  }
}
