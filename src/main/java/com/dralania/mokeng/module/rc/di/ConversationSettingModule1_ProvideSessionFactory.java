/*
 * Supplies the DaoSession returned by ConversationSettingModule1.provideSession, through get() or
 * through proxyProvideSession for a caller that holds the module itself.
 */
package com.dralania.mokeng.module.rc.di;

import com.dralania.mokeng.app.dao.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConversationSettingModule1_ProvideSessionFactory implements Factory<DaoSession> {
  private final ConversationSettingModule1 module;

  public ConversationSettingModule1_ProvideSessionFactory(ConversationSettingModule1 module) {
    this.module = module;
  }

  @Override
  public DaoSession get() {
    // Each call runs provideSession again on the stored module. A null result is turned into a
    // NullPointerException here instead of reaching whatever receives the session.
    return Preconditions.checkNotNull(
        module.provideSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConversationSettingModule1_ProvideSessionFactory create(
      ConversationSettingModule1 module) {
    return new ConversationSettingModule1_ProvideSessionFactory(module);
  }

  public static DaoSession proxyProvideSession(ConversationSettingModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideSession(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
