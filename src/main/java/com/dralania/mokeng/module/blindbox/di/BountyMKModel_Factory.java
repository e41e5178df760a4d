/*
 * Supplies BountyMKModel instances to Dagger, each built around an IRepositoryManager taken from
 * the stored provider; create is the static entry point the component uses to wire it in.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BountyMKModel_Factory implements Factory<BountyMKModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BountyMKModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BountyMKModel get() {
    // Makes a new model on every call, so any reuse comes from a wrapper; the component shown here
    // wraps this factory in DoubleCheck.
    return new BountyMKModel(repositoryManagerProvider.get());
  }

  public static BountyMKModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BountyMKModel_Factory(repositoryManagerProvider);
  }
}
