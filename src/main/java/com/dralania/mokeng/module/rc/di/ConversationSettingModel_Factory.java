/*
 * Builds ConversationSettingModel objects. get() takes an IRepositoryManager from its provider and
 * passes it to the constructor, then sets the daoSession field through the members injector before
 * returning the model. Each get() call asks both providers again, so any sharing of instances
 * depends on the providers passed to create.
 */
package com.dralania.mokeng.module.rc.di;

import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.dao.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationSettingModel_Factory implements Factory<ConversationSettingModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<DaoSession> daoSessionProvider;

  public ConversationSettingModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<DaoSession> daoSessionProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public ConversationSettingModel get() {
    // The constructor must run first, because the daoSession field can only be set once the
    // instance exists.
    ConversationSettingModel instance = new ConversationSettingModel(repositoryManagerProvider.get());
    ConversationSettingModel_MembersInjector.injectDaoSession(instance, daoSessionProvider.get());
    return instance;
  }

  public static ConversationSettingModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<DaoSession> daoSessionProvider) {
    return new ConversationSettingModel_Factory(repositoryManagerProvider, daoSessionProvider);
  }

  /**
   * Only runs the constructor and leaves daoSession unset, so a caller of this method must inject
   * that field itself.
   */
  public static ConversationSettingModel newConversationSettingModel(
      IRepositoryManager repositoryManager) {
    return new ConversationSettingModel(repositoryManager);
  }
}
