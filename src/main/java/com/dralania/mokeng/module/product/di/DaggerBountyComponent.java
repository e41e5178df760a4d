/*
 * Wires the Bounty screen's objects from a Builder holding an AppComponent, a BountyContract.View
 * and a BountyModule1, and injects them into a BountyActivity. initialize creates every provider
 * once. The repository manager, error handler and app manager are read from the AppComponent. The
 * model, both lists, both adapters and the presenter use memoizing DoubleCheck providers. The view
 * is a fixed instance. inject then sets the activity's presenter and both adapters, so within one
 * component the activity and the presenter share the same adapter and list objects.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.LuckRecord;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.BountyActivity;
import com.dralania.mokeng.module.product.BountyActivity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter;
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerBountyComponent implements BountyComponent {
  private AppComponentRepositoryManager repositoryManagerProvider;

  private Provider<BountyModel> bountyModelProvider;

  private Provider<BountyContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<LuckType>> provideListProvider;

  private Provider<BountyLeftAdapter> provideAdapterProvider;

  private Provider<List<LuckRecord>> provideList1Provider;

  private Provider<BountyRightAdapter> provideAdapter1Provider;

  private Provider<BountyPresenter> bountyPresenterProvider;

  /**
   * Only reachable through Builder.build, which has already checked that appComponent and view are
   * present.
   */
  private DaggerBountyComponent(Builder builder) {
    initialize(builder);
  }

  public static BountyComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned in dependency order, because each create call stores the reference
   * it receives at that moment. For example, provideListProvider must be set before
   * provideAdapterProvider, or a null provider would be captured.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    // DoubleCheck makes the model one per component: the first get() builds a BountyModel and
    // later calls return that same object.
    this.bountyModelProvider = DoubleCheck.provider(BountyModel_Factory.create(repositoryManagerProvider));
    // Wraps the view the Builder already null-checked, so get() always returns that one instance.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(BountyModule1_ProvideListFactory.create(builder.bountyModule1));
    // The adapter factory receives the memoized list provider, so the left adapter is built from
    // the same LuckType list the presenter later receives as leftList.
    this.provideAdapterProvider = DoubleCheck.provider(BountyModule1_ProvideAdapterFactory.create(builder.bountyModule1, provideListProvider));
    this.provideList1Provider = DoubleCheck.provider(BountyModule1_ProvideList1Factory.create(builder.bountyModule1));
    // Same pairing for the right side: the memoized LuckRecord list feeds provideAdapter1 and also
    // becomes the presenter's rightList.
    this.provideAdapter1Provider = DoubleCheck.provider(BountyModule1_ProvideAdapter1Factory.create(builder.bountyModule1, provideList1Provider));
    // The model provider is typed as BountyModel but the factory expects the contract type
    this.bountyPresenterProvider = DoubleCheck.provider(BountyPresenter_Factory.create((Provider) bountyModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider, provideList1Provider, provideAdapter1Provider));
  }

  @Override
  public void inject(BountyActivity activity) {
    injectBountyActivity(activity);
  }

  private BountyActivity injectBountyActivity(BountyActivity instance) {
    // The first presenter lookup builds the model, lists and adapters. The two adapter lookups
    // below then return those cached adapters rather than new ones.
    BaseActivity_MembersInjector.injectMPresenter(instance, bountyPresenterProvider.get());
    BountyActivity_MembersInjector.injectLeftAdapter(instance, provideAdapterProvider.get());
    BountyActivity_MembersInjector.injectRightAdapter(instance, provideAdapter1Provider.get());
    return instance;
  }

  /**
   * Adapts AppComponent.repositoryManager() to a Provider. It does not memoize, so every get()
   * calls back into the AppComponent, and a null result throws a NullPointerException.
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

  /**
   * Same non-memoizing adapter for rxErrorHandler(), read again whenever a new presenter is built.
   */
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

  /**
   * Same non-memoizing adapter for appManager(), with a null check on every call.
   */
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
   * Collects the three inputs. bountyModule1 has no setter here and stays null until build creates
   * a default one.
   */
  private static final class Builder implements BountyComponent.Builder {
    private BountyModule1 bountyModule1;

    private AppComponent appComponent;

    private BountyContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Each setter rejects null at once, so build's own checks only catch setters that were never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(BountyContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BountyComponent build() {
      // A missing module is not an error. A new BountyModule1 is created with its no-argument
      // constructor.
      if (bountyModule1 == null) {
        this.bountyModule1 = new BountyModule1();
      }
      // A missing AppComponent or view ends build with an IllegalStateException naming the absent
      // type's canonical class name.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(BountyContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerBountyComponent(this);
    }
  }
}
