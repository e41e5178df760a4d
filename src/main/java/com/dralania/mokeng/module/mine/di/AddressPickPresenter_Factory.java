/*
 * Assembles an AddressPickPresenter in two stages. First the contract model and view go to its
 * constructor. Then the error handler, app manager, address list and adapter are set as fields
 * through the static setters of AddressPickPresenter_MembersInjector. Each get() pulls a value
 * from all six providers again, so whether those values are shared is decided by the providers,
 * not here.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AddressPickPresenter_Factory implements Factory<AddressPickPresenter> {
  private final Provider<AddressPickContract.Model> modelProvider;

  private final Provider<AddressPickContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<AddressInfo>> mListProvider;

  private final Provider<AddressPickAdapter> mAdapterProvider;

  public AddressPickPresenter_Factory(
      Provider<AddressPickContract.Model> modelProvider,
      Provider<AddressPickContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<AddressPickAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public AddressPickPresenter get() {
    // The constructor runs before any of the four setters below, so nothing it does can rely on
    // the injected handler, manager, list or adapter.
    AddressPickPresenter instance =
        new AddressPickPresenter(modelProvider.get(), rootViewProvider.get());
    AddressPickPresenter_MembersInjector.injectMErrorHandler(
        instance, mErrorHandlerProvider.get());
    AddressPickPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and the adapter come from separate providers. The presenter edits the very list the
    // adapter displays only if the list provider returns one shared instance.
    AddressPickPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    AddressPickPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static AddressPickPresenter_Factory create(
      Provider<AddressPickContract.Model> modelProvider,
      Provider<AddressPickContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<AddressPickAdapter> mAdapterProvider) {
    return new AddressPickPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mListProvider,
        mAdapterProvider);
  }

  /**
   * Builds a presenter from constructor arguments alone. The four field-injected members stay
   * unassigned until a caller injects them.
   */
  public static AddressPickPresenter newAddressPickPresenter(
      AddressPickContract.Model model, AddressPickContract.View rootView) {
    return new AddressPickPresenter(model, rootView);
  }
}
