/*
 * Creates an InteractionShareModel from the IRepositoryManager its provider returns. There is no
 * caching: every get() makes a new model and calls the provider once.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionShareModel_Factory implements Factory<InteractionShareModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionShareModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionShareModel get() {
    return new InteractionShareModel(repositoryManagerProvider.get());
  }

  public static InteractionShareModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionShareModel_Factory(repositoryManagerProvider);
  }
}
