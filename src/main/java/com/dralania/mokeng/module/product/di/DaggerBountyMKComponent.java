/*
 * Builds BountyMKActivity's objects from the AppComponent, the view and BountyMKModule1.
 * initialize wires all providers once. The model, the list, both adapters and the presenter sit
 * behind DoubleCheck, so each is made at most once per component, whereas the three app-wide
 * objects are fetched from the AppComponent on each request. The presenter receives the
 * BountySkuAdapter built on the cached list, and inject hands that same adapter to the activity.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.BountyMKActivity;
import com.dralania.mokeng.module.product.BountyMKActivity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter1;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires BountyMKActivity. The list is cached, so the presenter, BountyLeftAdapter1 and
 * BountySkuAdapter share one LuckType list.
 */
public final class DaggerBountyMKComponent implements BountyMKComponent {
  private AppComponentRepositoryManager repositoryManagerProvider;

  private Provider<BountyMKModel> bountyMKModelProvider;

  private Provider<BountyMKContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<LuckType>> provideListProvider;

  private Provider<BountyLeftAdapter1> provideAdapterProvider;

  private Provider<BountySkuAdapter> provide1AdapterProvider;

  private Provider<BountyMKPresenter> bountyMKPresenterProvider;

  private DaggerBountyMKComponent(Builder builder) {
    initialize(builder);
  }

  public static BountyMKComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    // Cached, so however often the presenter provider asks, one BountyMKModel is made, and it
    // reads the repository manager only when first built.
    this.bountyMKModelProvider = DoubleCheck.provider(BountyMKModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // The list provider is set up before both adapter providers, which take it as an argument and
    // would otherwise capture null.
    this.provideListProvider = DoubleCheck.provider(BountyMKModule1_ProvideListFactory.create(builder.bountyMKModule1));
    this.provideAdapterProvider = DoubleCheck.provider(BountyMKModule1_ProvideAdapterFactory.create(builder.bountyMKModule1, provideListProvider));
    // Both adapter factories take the same cached list provider, so the adapter built here draws
    // the same list instance as the one above and the presenter.
    this.provide1AdapterProvider = DoubleCheck.provider(BountyMKModule1_Provide1AdapterFactory.create(builder.bountyMKModule1, provideListProvider));
    // The presenter is given provide1AdapterProvider, so it updates the BountySkuAdapter, the same
    // one the activity receives in inject.
    this.bountyMKPresenterProvider = DoubleCheck.provider(BountyMKPresenter_Factory.create((Provider) bountyMKModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provide1AdapterProvider));
  }

  @Override
  public void inject(BountyMKActivity activity) {
    injectBountyMKActivity(activity);
  }

  private BountyMKActivity injectBountyMKActivity(BountyMKActivity instance) {
    // The first inject builds the presenter, which pulls the model, view, list and adapter; a
    // later inject on the same component reuses every cached object.
    BaseActivity_MembersInjector.injectMPresenter(instance, bountyMKPresenterProvider.get());
    BountyMKActivity_MembersInjector.injectSkuAdapter(instance, provide1AdapterProvider.get());
    return instance;
  }

  /**
   * These three providers hold only the AppComponent and query it on every get, turning a null
   * answer into a NullPointerException with the message below.
   */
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

  /**
   * bountyMKModule1 has no setter, so build fills it with a new BountyMKModule1 when unset;
   * appComponent and view have setters that throw on null.
   */
  private static final class Builder implements BountyMKComponent.Builder {
    private BountyMKModule1 bountyMKModule1;

    private AppComponent appComponent;

    private BountyMKContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(BountyMKContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BountyMKComponent build() {
      // Example: builder().view(v).build() gets a module here, then fails the AppComponent check
      // with an IllegalStateException, and no component is created.
      if (bountyMKModule1 == null) {
        this.bountyMKModule1 = new BountyMKModule1();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(BountyMKContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerBountyMKComponent(this);
    }
  }
}
