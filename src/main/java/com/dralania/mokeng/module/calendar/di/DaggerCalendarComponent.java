/*
 * Builds the calendar screen's object graph and injects its presenter into an activity. The
 * builder requires an AppComponent and the screen's view. initialize() links a cached model
 * provider and the view into a cached presenter provider, and inject() reads that presenter.
 */
package com.dralania.mokeng.module.calendar.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.calendar.CalendarActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires CalendarActivity. Written by hand in the form Dagger generates for CalendarComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCalendarComponent implements CalendarComponent {
  private Provider<CalendarModel> calendarModelProvider;

  private Provider<CalendarContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<CalendarPresenter> calendarPresenterProvider;

  // Private, so the only way in is Builder.build(), after both inputs are checked.
  private DaggerCalendarComponent(Builder builder) {
    initialize(builder);
  }

  public static CalendarComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first model built, and CalendarModel_Factory asks the AppComponent for
    // the repository manager only at that first build.
    this.calendarModelProvider = DoubleCheck.provider(CalendarModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    // InstanceFactory hands back the builder's view on every get().
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // The raw cast lets Provider<CalendarModel> fill the Provider<CalendarContract.Model>
    // parameter, which invariant Java generics would refuse. The presenter is then cached per
    // component.
    this.calendarPresenterProvider = DoubleCheck.provider(CalendarPresenter_Factory.create((Provider) calendarModelProvider, viewProvider));
  }

  @Override
  public void inject(CalendarActivity activity) {
    injectCalendarActivity(activity);
  }

  private CalendarActivity injectCalendarActivity(CalendarActivity instance) {
    // Every inject() call with this component sets the same presenter instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, calendarPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements CalendarComponent.Builder {
    private AppComponent appComponent;

    private CalendarContract.View view;

    @Override
    public CalendarComponent build() {
      // build() throws IllegalStateException naming the type when appComponent() or view() was
      // never called.
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(CalendarContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerCalendarComponent(this);
    }

    @Override
    public Builder view(CalendarContract.View view) {
      // checkNotNull rejects null at once with NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Not cached: each get() calls the AppComponent again, and a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentRxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    AppComponentRxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentAppManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppComponentAppManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
