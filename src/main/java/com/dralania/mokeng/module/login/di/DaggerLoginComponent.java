/*
 * Builds the login screen's object graph. builder() collects the AppComponent and the view,
 * build() checks both, and the private constructor runs initialize(), which creates every provider
 * once for this component. Each AppComponent adapter class reads its dependency from the
 * AppComponent on every get() and throws if that returns null. inject() asks the presenter
 * provider for its instance; the first such call builds the model and the presenter, and
 * DoubleCheck keeps both.
 */
package com.dralania.mokeng.module.login.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.login.LoginActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires LoginActivity: a cached LoginModel and LoginPresenter per component; the presenter's error
 * handler, app manager and cache come from the AppComponent.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLoginComponent implements LoginComponent {
  // Because of DoubleCheck, every get() after the first returns the LoginModel built on the first
  // call.
  private Provider<LoginModel> loginModelProvider;

  // Returns the exact view object handed to the builder; nothing is constructed.
  private Provider<LoginContract.View> viewProvider;

  // These three adapters are not wrapped in DoubleCheck, so each get() asks the AppComponent
  // again.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private AppComponentExtras extrasProvider;

  // Scoped like the model, so injecting the activity twice hands it the same presenter.
  private Provider<LoginPresenter> loginPresenterProvider;

  // Only Builder.build() reaches this, after its null checks, so initialize() never sees a missing
  // appComponent or view.
  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static LoginComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The model comes first because the presenter factory below captures this provider, which must
    // already be assigned at that point.
    this.loginModelProvider = DoubleCheck.provider(LoginModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.extrasProvider = new AppComponentExtras(builder.appComponent);
    // The raw cast lets the LoginModel provider fill a parameter typed for the contract Model.
    this.loginPresenterProvider = DoubleCheck.provider(LoginPresenter_Factory.create((Provider) loginModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, extrasProvider));
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    // The first get() here triggers construction of the model and the presenter; nothing is built
    // before inject() is called.
    BaseActivity_MembersInjector.injectMPresenter(instance, loginPresenterProvider.get());
    return instance;
  }

  // Both setters reject null at once through checkNotNull, and build() throws until both have been
  // called, in either order.
  private static final class Builder implements LoginComponent.Builder {
    private AppComponent appComponent;

    private LoginContract.View view;

    @Override
    public LoginComponent build() {
      if (this.appComponent == null) {
        // The exception names the missing type, e.g. "com.jess.arms.di.component.AppComponent must
        // be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(LoginContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    @Override
    public Builder view(LoginContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // repositoryManager() is read lazily, when the model factory calls get(), not when the component
  // is built.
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

  // Supplies the AppComponent's extras cache, which the presenter factory takes as its
  // Cache<String, Object> argument.
  private static class AppComponentExtras implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    AppComponentExtras(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
