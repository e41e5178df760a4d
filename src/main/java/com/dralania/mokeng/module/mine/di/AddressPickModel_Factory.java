/*
 * Supplies a new AddressPickModel on each get() call. It asks the repository manager provider for
 * a value at that moment, not at construction, so the factory holds no model and shares no state
 * between calls.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressPickModel_Factory implements Factory<AddressPickModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public AddressPickModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public AddressPickModel get() {
    // A second get() call builds a second model; any reuse depends on how the factory itself is
    // scoped by its holder.
    return new AddressPickModel(repositoryManagerProvider.get());
  }

  public static AddressPickModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new AddressPickModel_Factory(repositoryManagerProvider);
  }
}
