/*
 * Dagger factory for CalendarPresenter. It holds a model provider and a view provider and calls
 * both on each get(), so how long a presenter lives depends on how this factory is wrapped.
 */
package com.dralania.mokeng.module.calendar.di;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * CalendarPresenter has no injected fields, so only the model and the view go to its constructor.
 */
public final class CalendarPresenter_Factory implements Factory<CalendarPresenter> {
  private final Provider<CalendarContract.Model> modelProvider;

  private final Provider<CalendarContract.View> rootViewProvider;

  public CalendarPresenter_Factory(Provider<CalendarContract.Model> modelProvider,
      Provider<CalendarContract.View> rootViewProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
  }

  @Override
  public CalendarPresenter get() {
    // The model is fetched before the view, and each call makes a new presenter.
    return new CalendarPresenter(modelProvider.get(), rootViewProvider.get());
  }

  public static CalendarPresenter_Factory create(Provider<CalendarContract.Model> modelProvider,
      Provider<CalendarContract.View> rootViewProvider) {
    return new CalendarPresenter_Factory(modelProvider, rootViewProvider);
  }

  public static CalendarPresenter newCalendarPresenter(CalendarContract.Model model,
      CalendarContract.View rootView) {
    // Builds a presenter straight from the given instances, with no providers involved.
    return new CalendarPresenter(model, rootView);
  }
}
