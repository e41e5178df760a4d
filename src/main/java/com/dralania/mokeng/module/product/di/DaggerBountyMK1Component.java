/*
 * Builds BountyMK1Activity's objects from the AppComponent, the view and BountyMK1Module1.
 * initialize creates every provider once, at construction. The model, list, adapter and presenter
 * sit behind DoubleCheck, so each is made at most once per component, while the repository
 * manager, error handler and app manager are requested from the AppComponent each time. inject
 * then hands the activity the cached presenter and the cached adapter.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.BountyMK1Activity;
import com.dralania.mokeng.module.product.BountyMK1Activity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires BountyMK1Activity. The list is cached, so the presenter and BountySku1Adapter share one
 * LuckType list.
 */
public final class DaggerBountyMK1Component implements BountyMK1Component {
  private AppComponentRepositoryManager repositoryManagerProvider;

  private Provider<BountyMK1Model> bountyMK1ModelProvider;

  private Provider<BountyMK1Contract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<LuckType>> provideListProvider;

  private Provider<BountySku1Adapter> provideAdapterProvider;

  private Provider<BountyMK1Presenter> bountyMK1PresenterProvider;

  private DaggerBountyMK1Component(Builder builder) {
    initialize(builder);
  }

  public static BountyMK1Component.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    // Cached, so the presenter is built with one model, which reads the repository manager only
    // when the factory first runs.
    this.bountyMK1ModelProvider = DoubleCheck.provider(BountyMK1Model_Factory.create(repositoryManagerProvider));
    // Returns the view passed to the builder on every request; build has already refused a null
    // view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Must be created before the adapter and presenter providers below, because both take it as an
    // argument and would otherwise capture null.
    this.provideListProvider = DoubleCheck.provider(BountyMK1Module1_ProvideListFactory.create(builder.bountyMK1Module1));
    this.provideAdapterProvider = DoubleCheck.provider(BountyMK1Module1_ProvideAdapterFactory.create(builder.bountyMK1Module1, provideListProvider));
    // The raw Provider cast lets the cached BountyMK1Model provider stand where a provider of the
    // contract's Model type is expected.
    this.bountyMK1PresenterProvider = DoubleCheck.provider(BountyMK1Presenter_Factory.create((Provider) bountyMK1ModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(BountyMK1Activity activity) {
    injectBountyMK1Activity(activity);
  }

  private BountyMK1Activity injectBountyMK1Activity(BountyMK1Activity instance) {
    // The first inject builds the presenter, which pulls the list and the adapter; the adapter
    // handed to the activity next is that same cached instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, bountyMK1PresenterProvider.get());
    BountyMK1Activity_MembersInjector.injectSkuAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * Each AppComponent adapter queries the AppComponent on every get and turns a null answer into a
   * NullPointerException, so the app-wide objects are not cached here.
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
   * bountyMK1Module1 has no setter, so build creates it when unset, while appComponent and view
   * must both be set through their setters.
   */
  private static final class Builder implements BountyMK1Component.Builder {
    private BountyMK1Module1 bountyMK1Module1;

    private AppComponent appComponent;

    private BountyMK1Contract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(BountyMK1Contract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BountyMK1Component build() {
      // Example: a builder given only a view and an appComponent gets a new BountyMK1Module1 here,
      // passes both checks below and builds.
      if (bountyMK1Module1 == null) {
        this.bountyMK1Module1 = new BountyMK1Module1();
      }
      // A missing AppComponent or view stops the build with an IllegalStateException naming the
      // type, before any provider is wired.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(BountyMK1Contract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerBountyMK1Component(this);
    }
  }
}
