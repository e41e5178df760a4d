/*
 * Sets the daoSession field of an existing ConversationSettingModel. injectMembers takes the
 * session from the stored provider, and the static injectDaoSession takes it as an argument;
 * ConversationSettingModel_Factory also calls the static setter.
 */
package com.dralania.mokeng.module.rc.di;

import com.dralania.mokeng.app.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationSettingModel_MembersInjector implements MembersInjector<ConversationSettingModel> {
  private final Provider<DaoSession> daoSessionProvider;

  public ConversationSettingModel_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<ConversationSettingModel> create(
      Provider<DaoSession> daoSessionProvider) {
    return new ConversationSettingModel_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(ConversationSettingModel instance) {
    injectDaoSession(instance, daoSessionProvider.get());
  }

  /**
   * Writes straight to the field with no null check, so a null session is stored as it is.
   */
  public static void injectDaoSession(ConversationSettingModel instance, DaoSession daoSession) {
    instance.daoSession = daoSession;
  }
}
