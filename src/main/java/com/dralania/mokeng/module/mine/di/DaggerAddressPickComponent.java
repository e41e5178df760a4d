/*
 * Builds the object graph for the address picker. Builder.build() creates an AddressPickModule1
 * itself and requires the AppComponent and the view. initialize() then assigns the providers in
 * dependency order: model, view and AppComponent adapters, list, adapter, and the presenter last.
 * inject() gives the activity its presenter first and then its adapter. The AppComponent adapter
 * classes look up their value on every get() and throw when the AppComponent returns null.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.AddressPickActivity;
import com.dralania.mokeng.module.mine.AddressPickActivity_MembersInjector;
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter;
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
 * Wires AddressPickActivity. Written by hand in the form Dagger generates for AddressPickComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAddressPickComponent implements AddressPickComponent {
  private Provider<AddressPickModel> addressPickModelProvider;

  private Provider<AddressPickContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  // The list comes from the module's provideList, not from the AppComponent.
  private Provider<List<AddressInfo>> provideListProvider;

  private Provider<AddressPickAdapter> provideAdapterProvider;

  private Provider<AddressPickPresenter> addressPickPresenterProvider;

  private DaggerAddressPickComponent(Builder builder) {
    initialize(builder);
  }

  public static AddressPickComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The repository manager is wrapped rather than fetched, so repositoryManager() runs only when
    // the model is first built.
    this.addressPickModelProvider = DoubleCheck.provider(AddressPickModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(AddressPickModule1_ProvideListFactory.create(builder.addressPickModule1));
    this.provideAdapterProvider = DoubleCheck.provider(AddressPickModule1_ProvideAdapterFactory.create(builder.addressPickModule1, provideListProvider));
    // The presenter factory takes all six providers, so it is created after each of them is
    // assigned; the raw cast passes the model provider where the contract's Model type is
    // expected.
    this.addressPickPresenterProvider = DoubleCheck.provider(AddressPickPresenter_Factory.create((Provider) addressPickModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(AddressPickActivity activity) {
    injectAddressPickActivity(activity);
  }

  private AddressPickActivity injectAddressPickActivity(AddressPickActivity instance) {
    // The presenter goes in first, then the adapter.
    BaseActivity_MembersInjector.injectMPresenter(instance, addressPickPresenterProvider.get());
    // The adapter comes from the same cached provider the presenter factory was given, so this
    // get() never makes a second adapter.
    AddressPickActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements AddressPickComponent.Builder {
    private AddressPickModule1 addressPickModule1;

    private AppComponent appComponent;

    private AddressPickContract.View view;

    @Override
    public AddressPickComponent build() {
      // Unlike appComponent and view, the module has no setter here, and a fresh
      // AddressPickModule1 is always created in build().
      if (this.addressPickModule1 == null) {
        this.addressPickModule1 = new AddressPickModule1();
      }
      if (this.appComponent == null) {
        // The message names the missing type, e.g. "com.jess.arms.di.component.AppComponent must
        // be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(AddressPickContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddressPickComponent(this);
    }

    @Override
    public Builder view(AddressPickContract.View view) {
      // checkNotNull throws at once on null, so build() only has to check whether each setter was
      // called.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // repositoryManager() is called on each get(), and a null return throws with the message shown
  // instead of reaching the model.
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

  // The error handler is not scoped, so it is looked up again whenever the presenter factory asks
  // for it.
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

  // The app manager is supplied the same way as the error handler, with the same null check on
  // every get().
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
