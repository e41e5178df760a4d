/*
 * Fills a ConversationSettingActivity's presenter and mAdapter from two providers. injectMembers
 * writes the presenter through BaseActivity_MembersInjector and then the adapter through
 * injectMAdapter. It calls get() on each provider every time, so whether the activity receives a
 * new object depends on that provider.
 */
package com.dralania.mokeng.module.rc;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter;
import com.dralania.mokeng.module.rc.di.ConversationSettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of ConversationSettingActivity (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class ConversationSettingActivity_MembersInjector implements MembersInjector<ConversationSettingActivity> {
  private final Provider<ConversationSettingPresenter> mPresenterProvider;

  private final Provider<MemberAvatarAdapter> mAdapterProvider;

  /**
   * Holds the providers, not their values, so nothing is created until injectMembers runs.
   */
  public ConversationSettingActivity_MembersInjector(Provider<ConversationSettingPresenter> mPresenterProvider, Provider<MemberAvatarAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ConversationSettingActivity> create(Provider<ConversationSettingPresenter> mPresenterProvider, Provider<MemberAvatarAdapter> mAdapterProvider) {
    return new ConversationSettingActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ConversationSettingActivity instance) {
    // The presenter field belongs to the base activity, so its setter comes from the base class's
    // injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Static and public so a component can set the field without an injector instance, as
   * DaggerConversationSettingComponent does. It writes mAdapter directly, so that field must be
   * visible to this package.
   */
  public static void injectMAdapter(ConversationSettingActivity instance, MemberAvatarAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
