/*
 * Wires the object graph for BountyCardActivity. The Builder collects an AppComponent and the
 * contract View, initialize turns them and a BountyMKModule1 into a chain of providers, and inject
 * gives the activity its presenter plus the adapters and type list. Providers for the model, both
 * lists, both adapters and the presenter are wrapped in DoubleCheck. Each is therefore built
 * lazily on first request and then reused for the life of this component. For that reason the
 * presenter and the activity hold the same BountyCardAdapter, AuctionProductType list and
 * MoliTypeAdapter objects.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter;
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity;
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity_MembersInjector;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerBountyMKComponent implements BountyMKComponent {
  private com_jess_arms_di_component_AppComponent_repositoryManager repositoryManagerProvider;

  private Provider<BountyMKModel> bountyMKModelProvider;

  private Provider<BountyMKContract.View> viewProvider;

  private com_jess_arms_di_component_AppComponent_rxErrorHandler rxErrorHandlerProvider;

  private com_jess_arms_di_component_AppComponent_appManager appManagerProvider;

  private Provider<List<LuckType>> provideListProvider;

  private Provider<BountyCardAdapter> provideAdapterProvider;

  private Provider<List<AuctionProductType>> provideList1Provider;

  private Provider<MoliTypeAdapter> provideAdapter1Provider;

  private Provider<BountyMKPresenter> bountyMKPresenterProvider;

  /**
   * Private so the only way in is builder().build(), which checks the required inputs first.
   */
  private DaggerBountyMKComponent(Builder builder) {
    initialize(builder);
  }

  public static BountyMKComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the current value of the provider fields it
   * depends on. A provider must be assigned before any line that passes it along; for example,
   * building the adapter factory before provideListProvider is set would give it a null provider.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(builder.appComponent);
    this.bountyMKModelProvider = DoubleCheck.provider(BountyMKModel_Factory.create(repositoryManagerProvider));
    // InstanceFactory returns the view passed to the builder, so every presenter from this
    // component talks to that one view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(builder.appComponent);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(builder.appComponent);
    // The list providers are memoized, so the LuckType list given to the BountyCardAdapter factory
    // below is the same object later handed to the presenter as leftList.
    this.provideListProvider = DoubleCheck.provider(BountyMKModule1_ProvideListFactory.create(builder.bountyMKModule1));
    this.provideAdapterProvider = DoubleCheck.provider(BountyMKModule1_ProvideAdapterFactory.create(builder.bountyMKModule1, provideListProvider));
    this.provideList1Provider = DoubleCheck.provider(BountyMKModule1_ProvideList1Factory.create(builder.bountyMKModule1));
    this.provideAdapter1Provider = DoubleCheck.provider(BountyMKModule1_ProvideAdapter1Factory.create(builder.bountyMKModule1, provideList1Provider));
    // The raw Provider cast lets the BountyMKModel provider fill the slot typed for the contract's
    // Model. Wrapping the presenter in DoubleCheck means repeated inject calls on one component
    // reuse a single presenter.
    this.bountyMKPresenterProvider = DoubleCheck.provider(BountyMKPresenter_Factory.create((Provider) bountyMKModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider, provideList1Provider, provideAdapter1Provider));
  }

  @Override
  public void inject(BountyCardActivity activity) {
    injectBountyCardActivity(activity);
  }

  private BountyCardActivity injectBountyCardActivity(BountyCardActivity instance) {
    // The presenter is fetched first, and building it already triggers the list and adapter
    // providers. The three later gets therefore return those same cached objects.
    BaseActivity_MembersInjector.injectMPresenter(instance, bountyMKPresenterProvider.get());
    BountyCardActivity_MembersInjector.injectSkuAdapter(instance, provideAdapterProvider.get());
    BountyCardActivity_MembersInjector.injectTypeList(instance, provideList1Provider.get());
    BountyCardActivity_MembersInjector.injectTypeAdapter(instance, provideAdapter1Provider.get());
    return instance;
  }

  /**
   * Forwards to AppComponent.appManager on every get, with no caching, and rejects a null result.
   * The two sibling classes below do the same for the repository manager and the error handler.
   */
  private static class com_jess_arms_di_component_AppComponent_appManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The required inputs are appComponent and view. bountyMKModule1 has no setter here, so build
   * always creates it with the no-argument constructor.
   */
  private static final class Builder implements BountyMKComponent.Builder {
    private BountyMKModule1 bountyMKModule1;

    private AppComponent appComponent;

    private BountyMKContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // The setter rejects null with NullPointerException, so if build finds this value missing,
      // the setter was never called.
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
      // Checks run in this order: the module is filled in first, then a missing AppComponent is
      // reported before a missing view, each as an IllegalStateException naming the absent type.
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
