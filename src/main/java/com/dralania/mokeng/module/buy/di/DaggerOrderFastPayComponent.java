/*
 * Builds the object graph for the fast-pay order screen and injects both a presenter and an
 * adapter into its activity. The builder takes an AppComponent and the view, plus a module that it
 * creates itself when none is set. initialize() then links the model, view, list, adapter and
 * presenter providers. The list and adapter providers are cached per component, and the presenter
 * is built from those same providers that the activity's adapter comes from.
 */
package com.dralania.mokeng.module.buy.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.OrderMergeInfo;
import com.dralania.mokeng.module.buy.OrderFastPayActivity;
import com.dralania.mokeng.module.buy.OrderFastPayActivity_MembersInjector;
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires OrderFastPayActivity. Written by hand in the form Dagger generates for OrderFastPayComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerOrderFastPayComponent implements OrderFastPayComponent {
  private Provider<OrderFastPayModel> orderFastPayModelProvider;

  private Provider<OrderFastPayContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<OrderMergeInfo>> provideListProvider;

  private Provider<OrderFastPayAdapter> provideAdapterProvider;

  private Provider<OrderFastPayPresenter> orderFastPayPresenterProvider;

  private DaggerOrderFastPayComponent(Builder builder) {
    initialize(builder);
  }

  // Each call returns a fresh Builder, so components built from different builders share no cached
  // objects.
  public static OrderFastPayComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first model the factory builds, so this component holds one model for
    // its whole life.
    this.orderFastPayModelProvider = DoubleCheck.provider(OrderFastPayModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    // Not cached: each get() reads the AppComponent again.
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(OrderFastPayModule1_ProvideListFactory.create(builder.orderFastPayModule1));
    // The adapter factory receives the same cached list provider that is passed to the presenter,
    // so both reach one list object.
    this.provideAdapterProvider = DoubleCheck.provider(OrderFastPayModule1_ProvideAdapterFactory.create(builder.orderFastPayModule1, provideListProvider));
    // Six providers feed the presenter, and the raw cast on the model provider is covered by the
    // rawtypes suppression. Caching here makes one presenter per component.
    this.orderFastPayPresenterProvider = DoubleCheck.provider(OrderFastPayPresenter_Factory.create((Provider) orderFastPayModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(OrderFastPayActivity activity) {
    injectOrderFastPayActivity(activity);
  }

  private OrderFastPayActivity injectOrderFastPayActivity(OrderFastPayActivity instance) {
    // The presenter is set before the adapter. Both come from cached providers, so a second
    // inject() with this component reuses the same two objects.
    BaseActivity_MembersInjector.injectMPresenter(instance, orderFastPayPresenterProvider.get());
    OrderFastPayActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements OrderFastPayComponent.Builder {
    private OrderFastPayModule1 orderFastPayModule1;

    private AppComponent appComponent;

    private OrderFastPayContract.View view;

    @Override
    public OrderFastPayComponent build() {
      // A missing module is not an error because a default OrderFastPayModule1 is created. A
      // missing AppComponent or view throws IllegalStateException.
      if (this.orderFastPayModule1 == null) {
        this.orderFastPayModule1 = new OrderFastPayModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(OrderFastPayContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerOrderFastPayComponent(this);
    }

    @Override
    public Builder view(OrderFastPayContract.View view) {
      // checkNotNull throws NullPointerException at once, so a null view never reaches build().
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
      // Asked anew on each get(). A null from the AppComponent throws NullPointerException with
      // this message.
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
