/*
 * Builds MemberChoosePresenter objects. The model and view from their providers go to the
 * constructor, then MemberChoosePresenter_MembersInjector's static setters assign the error
 * handler, app manager, list and adapter. Every get() queries all six providers again, so two
 * presenters share an object only when a provider returns the same one.
 */
package com.dralania.mokeng.module.rc.di;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.module.rc.adapter.MemberAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MemberChoosePresenter_Factory implements Factory<MemberChoosePresenter> {
  private final Provider<MemberChooseContract.Model> modelProvider;

  private final Provider<MemberChooseContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  /**
   * The list and the adapter are separate bindings, and the adapter factory builds its adapter
   * from its own list provider. The presenter's list and the adapter's data are one object only if
   * both come from a provider that returns the same list.
   */
  private final Provider<List<MultiItemEntity>> mListProvider;

  private final Provider<MemberAdapter> mAdapterProvider;

  public MemberChoosePresenter_Factory(Provider<MemberChooseContract.Model> modelProvider,
      Provider<MemberChooseContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<MultiItemEntity>> mListProvider,
      Provider<MemberAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public MemberChoosePresenter get() {
    // Constructor arguments are resolved before any field injection, so if the model or view
    // provider throws, no field provider is called.
    MemberChoosePresenter instance = new MemberChoosePresenter(modelProvider.get(), rootViewProvider.get());
    MemberChoosePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    MemberChoosePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    MemberChoosePresenter_MembersInjector.injectMList(instance, mListProvider.get());
    // The adapter is fetched last, and all four fields are assigned before the instance is
    // returned.
    MemberChoosePresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static MemberChoosePresenter_Factory create(
      Provider<MemberChooseContract.Model> modelProvider,
      Provider<MemberChooseContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<MultiItemEntity>> mListProvider,
      Provider<MemberAdapter> mAdapterProvider) {
    return new MemberChoosePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Skips field injection entirely, so the caller must set the four fields itself.
   */
  public static MemberChoosePresenter newMemberChoosePresenter(MemberChooseContract.Model model,
      MemberChooseContract.View rootView) {
    return new MemberChoosePresenter(model, rootView);
  }
}
