/*
 * Supplies the List<UserInfo> returned by ConversationSettingModule1.provideList. get() serves the
 * object graph and proxyProvideList serves direct callers, and both fail with a
 * NullPointerException when the module returns null.
 */
package com.dralania.mokeng.module.rc.di;

import com.dralania.mokeng.app.data.entity.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ConversationSettingModule1_ProvideListFactory implements Factory<List<UserInfo>> {
  private final ConversationSettingModule1 module;

  public ConversationSettingModule1_ProvideListFactory(ConversationSettingModule1 module) {
    this.module = module;
  }

  @Override
  public List<UserInfo> get() {
    // Only null is rejected; an empty list passes through unchanged.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConversationSettingModule1_ProvideListFactory create(
      ConversationSettingModule1 module) {
    return new ConversationSettingModule1_ProvideListFactory(module);
  }

  public static List<UserInfo> proxyProvideList(ConversationSettingModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
