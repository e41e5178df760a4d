/*
 * Fills the four injected fields of an existing ConversationSettingPresenter. injectMembers takes
 * one value from each stored provider and hands it to the matching static setter, and
 * ConversationSettingPresenter_Factory calls the same setters directly after construction. Each
 * setter writes the field as given, with no null check.
 */
package com.dralania.mokeng.module.rc.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.UserInfo;
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ConversationSettingPresenter_MembersInjector implements MembersInjector<ConversationSettingPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<UserInfo>> mListProvider;

  private final Provider<MemberAvatarAdapter> mAdapterProvider;

  public ConversationSettingPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<UserInfo>> mListProvider,
      Provider<MemberAvatarAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * Only wraps the four providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ConversationSettingPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<UserInfo>> mListProvider,
      Provider<MemberAvatarAdapter> mAdapterProvider) {
    return new ConversationSettingPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ConversationSettingPresenter instance) {
    // Each call queries every provider once. Calling injectMembers again on the same presenter
    // replaces all four fields with whatever the providers return that time.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(ConversationSettingPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ConversationSettingPresenter instance,
      AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the list reference itself, so later changes to that list are visible through the
   * presenter's field.
   */
  public static void injectMList(ConversationSettingPresenter instance, List<UserInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(ConversationSettingPresenter instance,
      MemberAvatarAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
