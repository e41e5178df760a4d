/*
 * Builds the object graph for ProductNewActivity from an AppComponent and the screen's view, as
 * the edit screen's component does, plus a Gson taken from the AppComponent. build validates both
 * inputs, initialize wraps them and four AppComponent accessors in providers, and inject sets the
 * activity's presenter. The model and presenter are memoized with DoubleCheck, so repeated inject
 * calls on one component share a single presenter and model.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.product.productCreate.ProductNewActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires ProductNewActivity: one model and one presenter per component, built from the AppComponent.
 */
public final class DaggerProductNewComponent implements ProductNewComponent {
  private AppComponentRepositoryManager repositoryManagerProvider;

  private Provider<ProductNewModel> modelProvider;

  private Provider<ProductNewContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  /**
   * Wrapper that calls appComponent.gson() on every get rather than storing the result.
   */
  private AppComponentGson gsonProvider;

  private Provider<ProductNewPresenter> presenterProvider;

  private DaggerProductNewComponent(Builder builder) {
    initialize(builder);
  }

  public static ProductNewComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order, because ProductNewPresenter_Factory.create
   * receives whatever each field holds at that moment, null included.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    this.modelProvider = DoubleCheck.provider(ProductNewModel_Factory.create(repositoryManagerProvider));
    // Wrapping the view in InstanceFactory makes it a provider that returns this exact object
    // every time.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.gsonProvider = new AppComponentGson(builder.appComponent);
    // The presenter factory takes five providers: the edit screen's four plus Gson. The raw cast
    // skips the generic check on the model provider.
    this.presenterProvider = DoubleCheck.provider(ProductNewPresenter_Factory.create((Provider) modelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, gsonProvider));
  }

  @Override
  public void inject(ProductNewActivity activity) {
    // presenterProvider.get() builds the presenter on the first call and returns the stored one
    // afterward. Injecting a second activity with this component would therefore share it.
    BaseActivity_MembersInjector.injectMPresenter(activity, presenterProvider.get());
  }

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

  private static class AppComponentGson implements Provider<Gson> {
    private final AppComponent appComponent;

    AppComponentGson(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      // A null Gson from the AppComponent surfaces as NullPointerException with this message
      // whenever this provider's get runs, not at build time.
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements ProductNewComponent.Builder {
    private AppComponent appComponent;

    private ProductNewContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Preconditions.checkNotNull throws NullPointerException at once for a null argument.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProductNewContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProductNewComponent build() {
      // Both required inputs are checked in this order, so with neither set the message names
      // AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ProductNewContract.View.class.getCanonicalName() + " must be set");
      }
      // The private constructor runs initialize, so every provider is ready before the component
      // is returned.
      return new DaggerProductNewComponent(this);
    }
  }
}
