/*
 * Builds the objects DynamicEditActivity needs from an AppComponent and a view, then hands the
 * activity a presenter and a Gson. The Builder checks both inputs. The constructor turns them into
 * providers in initialize, and inject draws from those providers. The model and presenter
 * providers are wrapped in DoubleCheck, so repeated inject calls on one component get the same
 * presenter. The four AppComponent-backed providers do not cache anything and ask the AppComponent
 * on every get. Providers must be assigned before any factory that takes them, which fixes the
 * order inside initialize.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.dynamic.DynamicEditActivity;
import com.dralania.mokeng.module.dynamic.DynamicEditActivity_MembersInjector;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires DynamicEditActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerDynamicEditComponent implements DynamicEditComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<DynamicEditModel> dynamicEditModelProvider;

  private Provider<DynamicEditContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private GsonProvider gsonProvider;

  private Provider<DynamicEditPresenter> dynamicEditPresenterProvider;

  private DaggerDynamicEditComponent(Builder builder) {
    initialize(builder);
  }

  public static DynamicEditComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Builder.build has already rejected a null appComponent, so each provider created here holds
    // a non-null reference.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    // The model factory receives the uncached repository provider, but DoubleCheck makes the model
    // itself be built once, on the first get.
    this.dynamicEditModelProvider = DoubleCheck.provider(DynamicEditModel_Factory.create(repositoryManagerProvider));
    // InstanceFactory wraps the view object passed to the Builder, so every get returns that same
    // view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The raw Provider cast turns off the compile-time generic check for the model argument only;
    // the other three providers keep their types.
    this.dynamicEditPresenterProvider = DoubleCheck.provider(DynamicEditPresenter_Factory.create((Provider) dynamicEditModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider));
  }

  @Override
  public void inject(DynamicEditActivity activity) {
    injectDynamicEditActivity(activity);
  }

  private DynamicEditActivity injectDynamicEditActivity(DynamicEditActivity instance) {
    // The presenter comes from the DoubleCheck provider, so a second inject on the same component
    // passes the presenter created the first time.
    BaseActivity_MembersInjector.injectMPresenter(instance, dynamicEditPresenterProvider.get());
    DynamicEditActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Each setter fails at once with checkNotNull on null, while build reports a setter that was
   * never called; for example, builder().view(v).build() throws IllegalStateException naming
   * AppComponent.
   */
  private static final class Builder implements DynamicEditComponent.Builder {
    private AppComponent appComponent;

    private DynamicEditContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(DynamicEditContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DynamicEditComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(DynamicEditContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerDynamicEditComponent(this);
    }
  }

  /**
   * Not cached: every get calls appComponent.repositoryManager() again and throws if it returns
   * null.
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
   * Not cached: every get asks the AppComponent for its RxErrorHandler and throws on null.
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
   * Not cached: every get asks the AppComponent for its AppManager and throws on null.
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

  /**
   * Not cached: every get asks the AppComponent for its Gson and throws on null.
   */
  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
