/*
 * Assembles the providers that OperateOrderActivity needs, taking shared services from an
 * AppComponent and the screen's view from the caller, and injects the resulting presenter. Callers
 * go through builder, set appComponent and view, call build, then inject; leaving out either input
 * makes build throw IllegalStateException. The model depends on the repository manager, and the
 * presenter on the model, view, error handler, app manager and extras. AppComponent is only
 * queried when some provider's get runs.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.newversion.OperateOrderActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires OperateOrderActivity: one scoped OperateOrderModel and OperateOrderPresenter per component instance.
 */
public final class DaggerOperateOrderComponent implements OperateOrderComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * DoubleCheck caches the first model built, so this component never creates a second one.
   */
  private Provider<OperateOrderModel> operateOrderModelProvider;

  private Provider<OperateOrderContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private ExtrasProvider extrasProvider;

  private Provider<OperateOrderPresenter> operateOrderPresenterProvider;

  private DaggerOperateOrderComponent(Builder builder) {
    initialize(builder);
  }

  public static OperateOrderComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.operateOrderModelProvider = DoubleCheck.provider(OperateOrderModel_Factory.create(repositoryManagerProvider));
    // Always returns the view instance set on the builder, which was checked for null there.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.extrasProvider = new ExtrasProvider(builder.appComponent);
    // Needs every provider field above to be assigned already, since they are passed into the
    // factory here; swapping the order would hand it nulls. Being scoped through DoubleCheck, the
    // presenter is created once and shared by all inject calls on this component.
    this.operateOrderPresenterProvider = DoubleCheck.provider(OperateOrderPresenter_Factory.create((Provider) operateOrderModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, extrasProvider));
  }

  @Override
  public void inject(OperateOrderActivity activity) {
    injectOperateOrderActivity(activity);
  }

  private OperateOrderActivity injectOperateOrderActivity(OperateOrderActivity instance) {
    // The presenter is created lazily by this first get and written into the activity's mPresenter
    // field; a fresh component yields a fresh presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, operateOrderPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements OperateOrderComponent.Builder {
    private AppComponent appComponent;

    private OperateOrderContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Rejects null immediately, which leaves build to catch only setters that were skipped.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(OperateOrderContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public OperateOrderComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(OperateOrderContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerOperateOrderComponent(this);
    }
  }

  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Re-queries AppComponent on each get rather than caching; a null result becomes a
      // NullPointerException carrying this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ExtrasProvider implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    ExtrasProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
