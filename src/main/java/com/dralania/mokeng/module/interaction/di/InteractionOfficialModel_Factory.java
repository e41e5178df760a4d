/*
 * Creates an InteractionOfficialModel by passing the IRepositoryManager from its provider to the
 * model's constructor. Nothing is cached, so each get() builds a new model and calls the provider
 * once.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionOfficialModel_Factory implements Factory<InteractionOfficialModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionOfficialModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionOfficialModel get() {
    return new InteractionOfficialModel(repositoryManagerProvider.get());
  }

  public static InteractionOfficialModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionOfficialModel_Factory(repositoryManagerProvider);
  }
}
