/*
 * Supplies a MemberAvatarAdapter by passing a List<UserInfo> to
 * ConversationSettingModule1.provideAdapter. get() takes the list from listProvider, while
 * proxyProvideAdapter takes the list directly. Both throw a NullPointerException with the given
 * message when provideAdapter returns null.
 */
package com.dralania.mokeng.module.rc.di;

import com.dralania.mokeng.app.data.entity.UserInfo;
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ConversationSettingModule1_ProvideAdapterFactory implements Factory<MemberAvatarAdapter> {
  private final ConversationSettingModule1 module;

  private final Provider<List<UserInfo>> listProvider;

  public ConversationSettingModule1_ProvideAdapterFactory(ConversationSettingModule1 module,
      Provider<List<UserInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MemberAvatarAdapter get() {
    // The list is fetched again on every get(), before provideAdapter runs. Whether it is the same
    // list the presenter receives depends on the provider passed to create.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConversationSettingModule1_ProvideAdapterFactory create(
      ConversationSettingModule1 module, Provider<List<UserInfo>> listProvider) {
    return new ConversationSettingModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static MemberAvatarAdapter proxyProvideAdapter(ConversationSettingModule1 instance,
      List<UserInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
