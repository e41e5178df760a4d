/*
 * Builds the object graph for the order detail screen and hands its presenter to an activity. The
 * builder collects an AppComponent and the screen's view. initialize() chains providers from them,
 * and inject() pulls the presenter out of that chain. The error handler, app manager and Gson
 * adapters read the AppComponent each time their get() is called.
 */
package com.dralania.mokeng.module.buy.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.buy.OrderDetailActivity;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires OrderDetailActivity. Written by hand in the form Dagger generates for OrderDetailComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerOrderDetailComponent implements OrderDetailComponent {
  private Provider<OrderDetailModel> orderDetailModelProvider;

  private Provider<OrderDetailContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private AppComponentGson gsonProvider;

  private Provider<OrderDetailPresenter> orderDetailPresenterProvider;

  // Private, so instances come only through Builder.build(), after both inputs have been checked.
  private DaggerOrderDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static OrderDetailComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck remembers the first model the wrapped factory returns, so repeated get() calls
    // on this component yield that same model.
    this.orderDetailModelProvider = DoubleCheck.provider(OrderDetailModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    // InstanceFactory returns the same view object on every get(). The builder has already
    // rejected null.
    this.viewProvider = InstanceFactory.create(builder.view);
    // These three adapters are not cached, so each get() asks the AppComponent again.
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.gsonProvider = new AppComponentGson(builder.appComponent);
    // The raw Provider cast drops the generic check on the model provider's type, which the
    // rawtypes suppression covers. Wrapping in DoubleCheck makes one presenter per component.
    this.orderDetailPresenterProvider = DoubleCheck.provider(OrderDetailPresenter_Factory.create((Provider) orderDetailModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, gsonProvider));
  }

  @Override
  public void inject(OrderDetailActivity activity) {
    injectOrderDetailActivity(activity);
  }

  private OrderDetailActivity injectOrderDetailActivity(OrderDetailActivity instance) {
    // Each inject() receives the same cached presenter, so two activities injected by one
    // component share a presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, orderDetailPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements OrderDetailComponent.Builder {
    private AppComponent appComponent;

    private OrderDetailContract.View view;

    @Override
    public OrderDetailComponent build() {
      // build() throws IllegalStateException naming the type if appComponent() or view() was never
      // called. The setters themselves reject null with NullPointerException.
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(OrderDetailContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerOrderDetailComponent(this);
    }

    @Override
    public Builder view(OrderDetailContract.View view) {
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
      // Each get() goes back to the AppComponent. A null result throws NullPointerException with
      // this message instead of entering the graph.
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

  private static class AppComponentGson implements Provider<Gson> {
    private final AppComponent appComponent;

    AppComponentGson(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
