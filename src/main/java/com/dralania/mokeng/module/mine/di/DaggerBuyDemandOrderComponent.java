/*
 * Builds the dependency graph for the buy-demand-order screen and puts its presenter into
 * BuyDemandOrderActivity. A caller gets a Builder from builder(), passes in the view and the
 * application-wide AppComponent, and calls build(). build() checks both values and runs
 * initialize. initialize chains the providers: AppComponent's repository manager feeds a cached
 * model, and the model, the view and three AppComponent-backed providers feed a cached presenter.
 * inject then stores that presenter in the activity's mPresenter through the base activity's
 * members injector.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.BuyDemandOrderActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires BuyDemandOrderActivity. Written by hand in the form Dagger generates for BuyDemandOrderComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBuyDemandOrderComponent implements BuyDemandOrderComponent {
  // Created in initialize over a repository-manager wrapper. Only the presenter factory reads it,
  // so the model is first built when the presenter is.
  private Provider<BuyDemandOrderModel> buyDemandOrderModelProvider;

  // Returns exactly the view given to the builder. build() has already rejected null, so
  // InstanceFactory never receives a null here.
  private Provider<BuyDemandOrderContract.View> viewProvider;

  // This and the next two wrappers are not cached. Each get() asks AppComponent again at the
  // moment the presenter is constructed.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private AppComponentExtras cacheProvider;

  // Only injectBuyDemandOrderActivity reads this provider. Its first get() constructs the
  // presenter and, through it, the model.
  private Provider<BuyDemandOrderPresenter> buyDemandOrderPresenterProvider;

  // Reachable only from Builder.build(), so the null checks on appComponent and view have always
  // passed before initialize reads them.
  private DaggerBuyDemandOrderComponent(Builder builder) {
    initialize(builder);
  }

  public static BuyDemandOrderComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The repository-manager wrapper is created inline and not kept in a field, because nothing
    // except the model factory uses it.
    this.buyDemandOrderModelProvider = DoubleCheck.provider(BuyDemandOrderModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.cacheProvider = new AppComponentExtras(builder.appComponent);
    // This must be assigned last. The factory keeps the provider objects themselves, so every
    // field passed here has to be set already. The raw (Provider) cast passes the model provider
    // without its type argument.
    this.buyDemandOrderPresenterProvider = DoubleCheck.provider(BuyDemandOrderPresenter_Factory.create((Provider) buyDemandOrderModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider));
  }

  @Override
  public void inject(BuyDemandOrderActivity activity) {
    injectBuyDemandOrderActivity(activity);
  }

  private BuyDemandOrderActivity injectBuyDemandOrderActivity(BuyDemandOrderActivity instance) {
    // The first call creates the presenter. Any later inject on this same component instance
    // receives that same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, buyDemandOrderPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements BuyDemandOrderComponent.Builder {
    private AppComponent appComponent;

    private BuyDemandOrderContract.View view;

    @Override
    public BuyDemandOrderComponent build() {
      // Checks run in this order, so a builder with neither value set reports the missing
      // AppComponent first.
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(BuyDemandOrderContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerBuyDemandOrderComponent(this);
    }

    @Override
    public Builder view(BuyDemandOrderContract.View view) {
      // checkNotNull throws NullPointerException at once on a null view, so the error appears at
      // the setter call rather than later in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Adapts AppComponent.repositoryManager() to a Provider. Every get() calls through again and
  // throws NullPointerException with the given message if AppComponent returns null.
  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Same pattern as the repository wrapper, applied to AppComponent.rxErrorHandler().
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

  // Same pattern, applied to AppComponent.appManager().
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

  // Same pattern, applied to AppComponent.extras(). It is the key-value cache the presenter
  // factory receives as its last argument.
  private static class AppComponentExtras implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    AppComponentExtras(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
