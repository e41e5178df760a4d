/*
 * Builds ConversationSettingPresenter objects. get() passes the model and view to the constructor,
 * then fills four fields through ConversationSettingPresenter_MembersInjector's static setters:
 * the error handler, app manager, member list and avatar adapter. The six providers are fixed when
 * the factory is created. Each get() asks every provider again, so a new presenter receives
 * whatever instances those providers hand out at that moment.
 */
package com.dralania.mokeng.module.rc.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.UserInfo;
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ConversationSettingPresenter_Factory implements Factory<ConversationSettingPresenter> {
  /**
   * The model and view providers feed the constructor; the other four providers feed field
   * injection afterwards.
   */
  private final Provider<ConversationSettingContract.Model> modelProvider;

  private final Provider<ConversationSettingContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<UserInfo>> mListProvider;

  private final Provider<MemberAvatarAdapter> mAdapterProvider;

  public ConversationSettingPresenter_Factory(Provider<ConversationSettingContract.Model> modelProvider,
      Provider<ConversationSettingContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<UserInfo>> mListProvider,
      Provider<MemberAvatarAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public ConversationSettingPresenter get() {
    ConversationSettingPresenter instance = new ConversationSettingPresenter(modelProvider.get(), rootViewProvider.get());
    // All four fields are assigned only after the constructor returns, so the constructor cannot
    // rely on values from this factory. They are all set before the instance is returned.
    ConversationSettingPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ConversationSettingPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and the adapter come from separate providers, and the adapter factory draws its own
    // list. The presenter and the adapter therefore share one list only if that provider returns
    // the same object each time.
    ConversationSettingPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    ConversationSettingPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static ConversationSettingPresenter_Factory create(
      Provider<ConversationSettingContract.Model> modelProvider,
      Provider<ConversationSettingContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<UserInfo>> mListProvider,
      Provider<MemberAvatarAdapter> mAdapterProvider) {
    return new ConversationSettingPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Builds the presenter from the model and view only; the caller must inject the four fields.
   */
  public static ConversationSettingPresenter newConversationSettingPresenter(
      ConversationSettingContract.Model model, ConversationSettingContract.View rootView) {
    return new ConversationSettingPresenter(model, rootView);
  }
}
