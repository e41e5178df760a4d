/*
 * Builds the object graph for WebWithLoginActivity from an AppComponent and the activity's view.
 * The Builder requires both. initialize wraps each AppComponent accessor in a small Provider
 * adapter. It wraps the model and presenter factories in DoubleCheck, so one component creates at
 * most one model and one presenter, and feeds the model, the view and five AppComponent providers
 * into the presenter factory. inject then passes that presenter to BaseActivity's member injector.
 * The adapters ask the AppComponent again on every get(), so nothing from it is held here.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.web.WebWithLoginActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires WebWithLoginActivity: a cached WebWithLoginModel and WebWithLoginPresenter per component, the presenter's five
 * fields taken from the AppComponent.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWebWithLoginComponent implements WebWithLoginComponent {
  // Handed to both the model factory and the presenter factory, so both read the repository
  // manager from the same source.
  private AppComponentRepositoryManager repositoryManagerProvider;

  // DoubleCheck makes the first get() build the model and every later get() on this component
  // return that same instance.
  private Provider<WebWithLoginModel> webWithLoginModelProvider;

  // InstanceFactory returns exactly the view given to the Builder.
  private Provider<WebWithLoginContract.View> viewProvider;

  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private AppComponentExtras extrasProvider;

  private AppComponentGson gsonProvider;

  // Also DoubleCheck-wrapped, so repeated inject calls on one component hand out one shared
  // presenter.
  private Provider<WebWithLoginPresenter> webWithLoginPresenterProvider;

  private DaggerWebWithLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static WebWithLoginComponent.Builder builder() {
    return new Builder();
  }

  // Each provider is assigned before the factory that takes it. Moving the presenter line above
  // the others would pass still-null fields into WebWithLoginPresenter_Factory.
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new AppComponentRepositoryManager(builder.appComponent);
    this.webWithLoginModelProvider = DoubleCheck.provider(WebWithLoginModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.extrasProvider = new AppComponentExtras(builder.appComponent);
    this.gsonProvider = new AppComponentGson(builder.appComponent);
    // The raw cast lets the WebWithLoginModel provider fill a parameter typed for the contract Model.
    this.webWithLoginPresenterProvider = DoubleCheck.provider(WebWithLoginPresenter_Factory.create((Provider) webWithLoginModelProvider, viewProvider, rxErrorHandlerProvider, repositoryManagerProvider, appManagerProvider, extrasProvider, gsonProvider));
  }

  @Override
  public void inject(WebWithLoginActivity activity) {
    injectWebWithLoginActivity(activity);
  }

  // The first get() builds the presenter, and through it the model. Later calls reuse it. The
  // instance passed in is returned unchanged.
  private WebWithLoginActivity injectWebWithLoginActivity(WebWithLoginActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, webWithLoginPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements WebWithLoginComponent.Builder {
    private AppComponent appComponent;

    private WebWithLoginContract.View view;

    /**
     * If appComponent or view was never set, build fails with IllegalStateException naming that
     * type. For example, calling build() after only view(...) names AppComponent.
     */
    @Override
    public WebWithLoginComponent build() {
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(WebWithLoginContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerWebWithLoginComponent(this);
    }

    @Override
    public Builder view(WebWithLoginContract.View view) {
      // checkNotNull makes a null argument fail at this setter rather than later in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Calls appComponent.repositoryManager() on each get() and throws NullPointerException if it
  // returns null. The four adapters below do the same for their own accessors.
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
