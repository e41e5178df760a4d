/*
 * Creates a wired TransferPickPresenter. The contract model and view are passed to its
 * constructor. The error handler, app manager, TransferInfo list and TransferPickAdapter are then
 * assigned to its fields through TransferPickPresenter_MembersInjector's static setters. Every
 * value comes from a provider held by the factory and is fetched only when get runs.
 * newTransferPickPresenter builds a presenter from model and view alone and leaves the four fields
 * unset.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.TransferInfo;
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class TransferPickPresenter_Factory implements Factory<TransferPickPresenter> {
  private final Provider<TransferPickContract.Model> modelProvider;

  private final Provider<TransferPickContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<TransferInfo>> mListProvider;

  private final Provider<TransferPickAdapter> mAdapterProvider;

  public TransferPickPresenter_Factory(Provider<TransferPickContract.Model> modelProvider, Provider<TransferPickContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<TransferInfo>> mListProvider, Provider<TransferPickAdapter> mAdapterProvider) {  
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public TransferPickPresenter get() {  
    // Construction comes first, so the presenter's constructor cannot use any of the four injected
    // values.
    TransferPickPresenter instance = new TransferPickPresenter(modelProvider.get(), rootViewProvider.get());
    TransferPickPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    TransferPickPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // List and adapter come from different providers, so this step alone does not guarantee the
    // adapter wraps the injected list.
    TransferPickPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    TransferPickPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static TransferPickPresenter_Factory create(Provider<TransferPickContract.Model> modelProvider, Provider<TransferPickContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<TransferInfo>> mListProvider, Provider<TransferPickAdapter> mAdapterProvider) {  
    return new TransferPickPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * The returned presenter still needs its four fields set, for example through
   * TransferPickPresenter_MembersInjector's static inject methods.
   */
  public static TransferPickPresenter newTransferPickPresenter(TransferPickContract.Model model, TransferPickContract.View rootView) {  
    return new TransferPickPresenter(model, rootView);
  }
}
