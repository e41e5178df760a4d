/*
 * Dagger factory that builds a new AgentHomeModel on every get call, passing whatever repository
 * manager its provider returns at that moment; the factory itself keeps no model instance.
 */
package com.dralania.mokeng.module.agent.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgentHomeModel_Factory implements Factory<AgentHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public AgentHomeModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public AgentHomeModel get() {
    return new AgentHomeModel(repositoryManagerProvider.get());
  }

  public static AgentHomeModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new AgentHomeModel_Factory(repositoryManagerProvider);
  }
}
