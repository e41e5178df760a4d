/*
 * Builds the objects DynamicNewVideoActivity needs from an AppComponent and a view. Injection
 * gives the activity only its presenter; no Gson provider exists here. The Builder requires both
 * inputs. initialize assigns the providers in dependency order, ending with the presenter.
 * DoubleCheck caches the model and the presenter per component instance. The repository, error
 * handler and app manager providers are read again from the AppComponent on every get.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.dynamic.DynamicNewVideoActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires DynamicNewVideoActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerDynamicNewVideoComponent implements DynamicNewVideoComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<DynamicNewVideoModel> dynamicNewVideoModelProvider;

  private Provider<DynamicNewVideoContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<DynamicNewVideoPresenter> dynamicNewVideoPresenterProvider;

  private DaggerDynamicNewVideoComponent(Builder builder) {
    initialize(builder);
  }

  public static DynamicNewVideoComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // appComponent is known to be non-null here because build checks it before the constructor
    // runs.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    // The model is created lazily and once, through DoubleCheck, using the uncached repository
    // provider.
    this.dynamicNewVideoModelProvider = DoubleCheck.provider(DynamicNewVideoModel_Factory.create(repositoryManagerProvider));
    // Every get returns the exact view object given to the Builder.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // This line must come last because it reads all four providers assigned above; the raw cast
    // removes generic checking on the model argument only.
    this.dynamicNewVideoPresenterProvider = DoubleCheck.provider(DynamicNewVideoPresenter_Factory.create((Provider) dynamicNewVideoModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider));
  }

  @Override
  public void inject(DynamicNewVideoActivity activity) {
    injectDynamicNewVideoActivity(activity);
  }

  private DynamicNewVideoActivity injectDynamicNewVideoActivity(DynamicNewVideoActivity instance) {
    // With the DoubleCheck provider, any later inject on the same component reuses this presenter
    // instead of building a new one.
    BaseActivity_MembersInjector.injectMPresenter(instance, dynamicNewVideoPresenterProvider.get());
    return instance;
  }

  /**
   * A null argument fails immediately in the setters. A setter never called fails in build with
   * IllegalStateException, and appComponent is checked first.
   */
  private static final class Builder implements DynamicNewVideoComponent.Builder {
    private AppComponent appComponent;

    private DynamicNewVideoContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(DynamicNewVideoContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DynamicNewVideoComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(DynamicNewVideoContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerDynamicNewVideoComponent(this);
    }
  }

  /**
   * Forwards to appComponent.repositoryManager() on every get and throws if that returns null.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.rxErrorHandler() on every get and throws on null.
   */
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

  /**
   * Forwards to appComponent.appManager() on every get and throws on null.
   */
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
}
