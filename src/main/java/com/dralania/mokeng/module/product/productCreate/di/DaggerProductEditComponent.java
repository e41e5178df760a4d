/*
 * Builds the object graph for ProductEditActivity from an AppComponent and the screen's view. The
 * builder checks both inputs, and initialize turns them into providers. inject then hands the
 * activity a presenter made from the model, the view, the error handler and the app manager. The
 * model and the presenter are each wrapped in DoubleCheck, so one component creates at most one of
 * each, and every inject call on it gets the same presenter.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.product.productCreate.ProductEditActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires ProductEditActivity: one model and one presenter per component, built from the AppComponent.
 */
public final class DaggerProductEditComponent implements ProductEditComponent {
  private AppComponentRepositoryManager repositoryManagerProvider;

  private Provider<ProductEditModel> modelProvider;

  private Provider<ProductEditContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<ProductEditPresenter> presenterProvider;

  private DaggerProductEditComponent(Builder builder) {
    initialize(builder);
  }

  public static ProductEditComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider handed to ProductEditPresenter_Factory.create has to be assigned
   * above it, or a null would be passed instead.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    // DoubleCheck keeps the first ProductEditModel it obtains and returns it on every later get,
    // guarded by a lock.
    this.modelProvider = DoubleCheck.provider(ProductEditModel_Factory.create(repositoryManagerProvider));
    // InstanceFactory always returns this same view object; the builder has already rejected null.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // The raw Provider cast drops the model provider's type argument, so it is not checked against
    // the type argument of the factory's parameter.
    this.presenterProvider = DoubleCheck.provider(ProductEditPresenter_Factory.create((Provider) modelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider));
  }

  @Override
  public void inject(ProductEditActivity activity) {
    // The first call creates the model and the presenter; later calls on the same component reuse
    // them.
    BaseActivity_MembersInjector.injectMPresenter(activity, presenterProvider.get());
  }

  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Reads the AppComponent on each get and throws NullPointerException with this message if it
      // returns null.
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
   * Callers reach it only through builder(), which returns it typed as
   * ProductEditComponent.Builder.
   */
  private static final class Builder implements ProductEditComponent.Builder {
    private AppComponent appComponent;

    private ProductEditContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected right away with NullPointerException, while a setter that was
      // never called is caught in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProductEditContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProductEditComponent build() {
      // For example, omitting appComponent(...) fails with
      // "com.jess.arms.di.component.AppComponent must be set".
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ProductEditContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerProductEditComponent(this);
    }
  }
}
