/*
 * Builds the object graph that gives WebGameActivity its presenter. The builder needs both the
 * AppComponent and the activity's View. initialize wraps each AppComponent getter in a small
 * provider, caches the model and the presenter with DoubleCheck, and wires them together. inject
 * then hands the cached presenter to the activity through BaseActivity_MembersInjector. Two
 * injects through one component therefore receive the same presenter. Each AppComponent provider
 * asks the AppComponent again on every get and throws if it returns null.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.web.WebGameActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires WebGameActivity: a cached WebGameModel and WebGamePresenter per component, the presenter's five
 * fields taken from the AppComponent.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWebGameComponent implements WebGameComponent {
  // The model factory and the presenter factory share this one provider, so both get the
  // repository manager from the same AppComponent.
  private AppComponentRepositoryManager repositoryManagerProvider;

  private Provider<WebGameModel> webGameModelProvider;

  // Returns the View given to the builder on every get.
  private Provider<WebGameContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private AppComponentExtras extrasProvider;

  private AppComponentGson gsonProvider;

  // The first get creates the presenter; every later get returns that same instance.
  private Provider<WebGamePresenter> webGamePresenterProvider;

  private DaggerWebGameComponent(Builder builder) {
    initialize(builder);
  }

  public static WebGameComponent.Builder builder() {
    return new Builder();
  }

  // The model provider has to exist before the presenter factory is created, because that factory
  // receives it as its first argument.
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    // Wrapped in DoubleCheck, so the model is created at most once for this component.
    this.webGameModelProvider = DoubleCheck.provider(WebGameModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.extrasProvider = new AppComponentExtras(builder.appComponent);
    this.gsonProvider = new AppComponentGson(builder.appComponent);
    // The raw cast lets the WebGameModel provider fill a parameter typed for the contract Model.
    this.webGamePresenterProvider = DoubleCheck.provider(WebGamePresenter_Factory.create((Provider) webGameModelProvider, viewProvider, rxErrorHandlerProvider, repositoryManagerProvider, appManagerProvider, extrasProvider, gsonProvider));
  }

  @Override
  public void inject(WebGameActivity activity) {
    injectWebGameActivity(activity);
  }

  private WebGameActivity injectWebGameActivity(WebGameActivity instance) {
    // The first inject builds the presenter from the model, the view and the AppComponent objects;
    // later injects reuse it.
    BaseActivity_MembersInjector.injectMPresenter(instance, webGamePresenterProvider.get());
    return instance;
  }

  private static final class Builder implements WebGameComponent.Builder {
    private AppComponent appComponent;

    private WebGameContract.View view;

    @Override
    public WebGameComponent build() {
      // Both checks run at build time, so a forgotten setter fails here instead of later during
      // inject.
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(WebGameContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerWebGameComponent(this);
    }

    @Override
    public Builder view(WebGameContract.View view) {
      // A null View throws NullPointerException right away, before build.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Keeps the AppComponent rather than the manager, and asks for the manager on each get.
  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // If the AppComponent returns null, this throws NullPointerException with the message shown.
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

  // Supplies the AppComponent's shared string-keyed cache to the presenter.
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

  private static class AppComponentGson implements Provider<Gson> {
    private final AppComponent appComponent;

    AppComponentGson(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
