/*
 * Builds the dependencies of the address screen and injects them into MineAddressActivity. The
 * Builder collects the view and AppComponent and supplies a default MineAddressModule1; build()
 * then hands itself to initialize. There, AppComponent-backed providers and the view feed a cached
 * model. The module supplies a cached AddressInfo list, the adapter is built over that list's
 * provider, and the presenter takes the model, view, error handler, app manager, list and adapter.
 * Unlike the order and edit components, no extras cache is wired in. inject sets both mPresenter
 * and mAdapter on the activity.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.MineAddressActivity;
import com.dralania.mokeng.module.mine.MineAddressActivity_MembersInjector;
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter;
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
 * Wires MineAddressActivity. Written by hand in the form Dagger generates for MineAddressComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMineAddressComponent implements MineAddressComponent {
  // Wraps a factory over an inline repository-manager wrapper. The model is built on the
  // presenter's first construction.
  private Provider<MineAddressModel> mineAddressModelProvider;

  // Returns the exact view instance passed to the builder, which build() has checked is non-null.
  private Provider<MineAddressContract.View> viewProvider;

  // Not cached. Each get() re-reads rxErrorHandler() from AppComponent.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  // Both the adapter factory and the presenter factory receive this provider. Because it is
  // cached, they get one List object, and a change through either reference is visible through the
  // other.
  private Provider<List<AddressInfo>> provideListProvider;

  // Depends on provideListProvider, so it has to be created after that field is set.
  private Provider<MineAddressAdapter> provideAdapterProvider;

  // Its first get(), made by injectMineAddressActivity, constructs the presenter along with the
  // model, list and adapter it needs.
  private Provider<MineAddressPresenter> mineAddressPresenterProvider;

  // Only Builder.build() calls this, after its null checks, so initialize can read builder fields
  // without checking them again.
  private DaggerMineAddressComponent(Builder builder) {
    initialize(builder);
  }

  public static MineAddressComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.mineAddressModelProvider = DoubleCheck.provider(MineAddressModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(MineAddressModule1_ProvideListFactory.create(builder.mineAddressModule1));
    // The factory gets the list provider rather than a list. The list is therefore only created
    // when the adapter or presenter is first requested.
    this.provideAdapterProvider = DoubleCheck.provider(MineAddressModule1_ProvideAdapterFactory.create(builder.mineAddressModule1, provideListProvider));
    // Assigned last because the factory holds every provider passed to it. An unassigned field
    // here would be captured as null. The raw cast drops the model provider's type argument.
    this.mineAddressPresenterProvider = DoubleCheck.provider(MineAddressPresenter_Factory.create((Provider) mineAddressModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(MineAddressActivity activity) {
    injectMineAddressActivity(activity);
  }

  private MineAddressActivity injectMineAddressActivity(MineAddressActivity instance) {
    // The order of these two lines does not matter. Both read cached providers, so swapping them
    // gives the same presenter and adapter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mineAddressPresenterProvider.get());
    MineAddressActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements MineAddressComponent.Builder {
    private MineAddressModule1 mineAddressModule1;

    private AppComponent appComponent;

    private MineAddressContract.View view;

    @Override
    public MineAddressComponent build() {
      // No method of this Builder sets the module, so build() always installs a new
      // MineAddressModule1 before checking the required values.
      if (this.mineAddressModule1 == null) {
        this.mineAddressModule1 = new MineAddressModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(MineAddressContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMineAddressComponent(this);
    }

    @Override
    public Builder view(MineAddressContract.View view) {
      // A null view fails here with NullPointerException rather than later with the
      // IllegalStateException in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Each get() calls AppComponent.repositoryManager() again and throws NullPointerException with
  // this message if it returns null.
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

  // Same pattern for AppComponent.rxErrorHandler().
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

  // Same pattern for AppComponent.appManager().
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
