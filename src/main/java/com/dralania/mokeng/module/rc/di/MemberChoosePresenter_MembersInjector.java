/*
 * Assigns the four injected fields of an existing MemberChoosePresenter. injectMembers fetches one
 * value from each stored provider and passes it to the matching static setter.
 * MemberChoosePresenter_Factory calls those same setters right after construction.
 */
package com.dralania.mokeng.module.rc.di;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.module.rc.adapter.MemberAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MemberChoosePresenter_MembersInjector implements MembersInjector<MemberChoosePresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<MultiItemEntity>> mListProvider;

  private final Provider<MemberAdapter> mAdapterProvider;

  public MemberChoosePresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<MultiItemEntity>> mListProvider,
      Provider<MemberAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<MemberChoosePresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<MultiItemEntity>> mListProvider,
      Provider<MemberAdapter> mAdapterProvider) {
    return new MemberChoosePresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MemberChoosePresenter instance) {
    // Providers are queried in this order. If one throws, the fields set before it keep their new
    // values and the later ones stay as they were.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(MemberChoosePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(MemberChoosePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the given list reference as it is, so items added to that list afterwards also appear
   * in the presenter's field.
   */
  public static void injectMList(MemberChoosePresenter instance, List<MultiItemEntity> mList) {
    instance.mList = mList;
  }

  /**
   * Assigns the adapter as given; passing null clears the field without any check.
   */
  public static void injectMAdapter(MemberChoosePresenter instance, MemberAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
