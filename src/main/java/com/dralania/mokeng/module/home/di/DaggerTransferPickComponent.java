/*
 * Builds the object graph for TransferPickActivity from an AppComponent and a
 * TransferPickContract.View given to the Builder. initialize() wires a cached model over the
 * repository manager, uncached bridges to the error handler and app manager, a cached list with an
 * adapter over it, and a presenter over all of them. inject() sets the presenter and then the
 * adapter on the activity from the same cached providers. Nothing is built before the first get(),
 * and repeated inject() calls on one component reuse the same instances.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.TransferInfo;
import com.dralania.mokeng.module.home.TransferPickActivity;
import com.dralania.mokeng.module.home.TransferPickActivity_MembersInjector;
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter;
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
 * Wires TransferPickActivity. Written by hand in the form Dagger generates for TransferPickComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTransferPickComponent implements TransferPickComponent {
  private Provider<TransferPickModel> transferPickModelProvider;

  private Provider<TransferPickContract.View> viewProvider;

  // Neither this bridge nor the app manager bridge is cached, so each get() goes back to the
  // AppComponent.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<TransferInfo>> provideListProvider;

  private Provider<TransferPickAdapter> provideAdapterProvider;

  private Provider<TransferPickPresenter> transferPickPresenterProvider;

  private DaggerTransferPickComponent(Builder builder) {
    initialize(builder);
  }

  public static TransferPickComponent.Builder builder() {
    return new Builder();
  }

  // Called once from the constructor and only assigns providers. The repository manager bridge is
  // kept only inside the model factory.
  private void initialize(final Builder builder) {
    // DoubleCheck limits the per-call TransferPickModel_Factory to one model for this component.
    this.transferPickModelProvider = DoubleCheck.provider(TransferPickModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    // The presenter is tied to this builder-supplied view, not to the activity given to inject()
    // later.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(TransferPickModule1_ProvideListFactory.create(builder.transferPickModule1));
    this.provideAdapterProvider = DoubleCheck.provider(TransferPickModule1_ProvideAdapterFactory.create(builder.transferPickModule1, provideListProvider));
    // The list and adapter providers passed here are the ones inject() reads, so the presenter and
    // the activity share one list and one adapter.
    this.transferPickPresenterProvider = DoubleCheck.provider(TransferPickPresenter_Factory.create((Provider) transferPickModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(TransferPickActivity activity) {
    injectTransferPickActivity(activity);
  }

  // The presenter is read first, then the adapter, both from cached providers. A second activity
  // injected through this component receives the same presenter and adapter.
  private TransferPickActivity injectTransferPickActivity(TransferPickActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, transferPickPresenterProvider.get());
    TransferPickActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  // The module has no setter, so build() always creates a new TransferPickModule1.
  private static final class Builder implements TransferPickComponent.Builder {
    private TransferPickModule1 transferPickModule1;

    private AppComponent appComponent;

    private TransferPickContract.View view;

    /**
     * appComponent is validated before view. The setters already throw on null, so these checks
     * only catch a setter that was never called.
     */
    @Override
    public TransferPickComponent build() {
      if (this.transferPickModule1 == null) {
        this.transferPickModule1 = new TransferPickModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(TransferPickContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerTransferPickComponent(this);
    }

    /**
     * A null view throws NullPointerException immediately. A later call overwrites the earlier
     * one, and the method returns this for chaining.
     */
    @Override
    public Builder view(TransferPickContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Each get() asks the AppComponent. A null result fails with NullPointerException and this
  // message when first used, not at build time.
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

  // Calls the AppComponent on every get() and rejects a null result with NullPointerException.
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
