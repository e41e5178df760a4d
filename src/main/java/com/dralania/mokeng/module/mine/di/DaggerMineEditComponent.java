/*
 * Builds the dependency graph for the profile-edit screen and injects its presenter into
 * MineEditActivity. builder() returns a Builder that must receive both the view and AppComponent
 * before build() will construct the component. initialize turns AppComponent's repository manager
 * into a cached model. It then passes that model, the fixed view instance and uncached wrappers
 * for the error handler, app manager and extras cache to a cached presenter provider. inject
 * places the presenter in mPresenter through the base activity's members injector; there is no
 * adapter or list in this graph.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.MineEditActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires MineEditActivity. Written by hand in the form Dagger generates for MineEditComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMineEditComponent implements MineEditComponent {
  // Only the presenter factory uses it, so the model is first created when inject first asks for
  // the presenter.
  private Provider<MineEditModel> mineEditModelProvider;

  // Holds the view passed to the builder; every get() returns that same object.
  private Provider<MineEditContract.View> viewProvider;

  // These three wrappers are uncached, and each get() goes back to AppComponent.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private AppComponentExtras cacheProvider;

  // Read only by injectMineEditActivity. Its first read builds the presenter, and later injects on
  // this component reuse it.
  private Provider<MineEditPresenter> mineEditPresenterProvider;

  // Private, so a component only exists after Builder.build() has verified appComponent and view.
  private DaggerMineEditComponent(Builder builder) {
    initialize(builder);
  }

  public static MineEditComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The repository-manager wrapper is created inline because only the model factory needs it.
    this.mineEditModelProvider = DoubleCheck.provider(MineEditModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.cacheProvider = new AppComponentExtras(builder.appComponent);
    // This must come after all five fields above are assigned, since the factory keeps the
    // provider references it is given. The raw cast passes the model provider without its type
    // argument.
    this.mineEditPresenterProvider = DoubleCheck.provider(MineEditPresenter_Factory.create((Provider) mineEditModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider));
  }

  @Override
  public void inject(MineEditActivity activity) {
    injectMineEditActivity(activity);
  }

  private MineEditActivity injectMineEditActivity(MineEditActivity instance) {
    // A second inject on the same component, for this or another activity, hands out the same
    // presenter instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, mineEditPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements MineEditComponent.Builder {
    private AppComponent appComponent;

    private MineEditContract.View view;

    @Override
    public MineEditComponent build() {
      // appComponent is checked before view, so that is the error reported when both are missing.
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(MineEditContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMineEditComponent(this);
    }

    @Override
    public Builder view(MineEditContract.View view) {
      // Fails with NullPointerException immediately on null, before build() is reached.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Every get() calls AppComponent.repositoryManager() and throws NullPointerException with this
  // message on a null result.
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

  // Same pattern for AppComponent.rxErrorHandler().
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

  // Same pattern for AppComponent.appManager().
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

  // Same pattern for AppComponent.extras(), the string-keyed cache passed to the presenter
  // factory.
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
