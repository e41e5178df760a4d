/*
 * Dagger factory that turns a repository-manager provider into CalendarModel objects. Callers that
 * want a single model wrap it in a caching provider such as DoubleCheck.
 */
package com.dralania.mokeng.module.calendar.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new CalendarModel with the repository manager fetched at that moment.
 */
public final class CalendarModel_Factory implements Factory<CalendarModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public CalendarModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public CalendarModel get() {
    return new CalendarModel(repositoryManagerProvider.get());
  }

  public static CalendarModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    // Only stores the provider. Nothing is fetched until get().
    return new CalendarModel_Factory(repositoryManagerProvider);
  }
}
