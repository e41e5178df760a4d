/*
 * Builds a MemberChooseModel by passing an IRepositoryManager to its constructor, fetched from the
 * provider on each get() call. No fields are injected afterwards.
 */
package com.dralania.mokeng.module.rc.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberChooseModel_Factory implements Factory<MemberChooseModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MemberChooseModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MemberChooseModel get() {
    return new MemberChooseModel(repositoryManagerProvider.get());
  }

  /**
   * Only stores the provider; nothing is fetched until get() runs.
   */
  public static MemberChooseModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MemberChooseModel_Factory(repositoryManagerProvider);
  }
}
