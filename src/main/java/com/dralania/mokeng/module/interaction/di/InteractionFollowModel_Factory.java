/*
 * Returns a new InteractionFollowModel on every get() call, built around the IRepositoryManager
 * that the held provider currently supplies.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionFollowModel_Factory implements Factory<InteractionFollowModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionFollowModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionFollowModel get() {
    // No instance is kept between calls, so repeated get() calls return separate models.
    return new InteractionFollowModel(repositoryManagerProvider.get());
  }

  public static InteractionFollowModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionFollowModel_Factory(repositoryManagerProvider);
  }
}
