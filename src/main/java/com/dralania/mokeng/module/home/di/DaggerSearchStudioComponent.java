/*
 * Builds the object graph for SearchStudioActivity from an AppComponent and a
 * SearchStudioContract.View given to the Builder. initialize() wires a cached model over the
 * repository manager, uncached bridges to the error handler and app manager, a cached list, an
 * adapter over that list, and a presenter over all of these. inject() reads the presenter and then
 * the adapter, so the activity and presenter hold one shared adapter. The first get() creates each
 * cached object, and later inject() calls reuse them.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.StudioPrototype;
import com.dralania.mokeng.module.home.SearchStudioActivity;
import com.dralania.mokeng.module.home.SearchStudioActivity_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter;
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
 * Wires SearchStudioActivity. Written by hand in the form Dagger generates for SearchStudioComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSearchStudioComponent implements SearchStudioComponent {
  private Provider<SearchStudioModel> searchStudioModelProvider;

  private Provider<SearchStudioContract.View> viewProvider;

  // Neither bridge is cached, so each get() reads the value from the AppComponent again.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<StudioPrototype>> provideListProvider;

  private Provider<StudioProductAdapter> provideAdapterProvider;

  private Provider<SearchStudioPresenter> searchStudioPresenterProvider;

  private DaggerSearchStudioComponent(Builder builder) {
    initialize(builder);
  }

  public static SearchStudioComponent.Builder builder() {
    return new Builder();
  }

  // Only assigns providers. The repository manager bridge lives solely inside the model factory
  // and is not kept in a field.
  private void initialize(final Builder builder) {
    // DoubleCheck turns the per-call SearchStudioModel_Factory into one model per component.
    this.searchStudioModelProvider = DoubleCheck.provider(SearchStudioModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    // The presenter receives this builder-supplied view, not the activity passed to inject()
    // later.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(SearchStudioModule1_ProvideListFactory.create(builder.searchStudioModule1));
    this.provideAdapterProvider = DoubleCheck.provider(SearchStudioModule1_ProvideAdapterFactory.create(builder.searchStudioModule1, provideListProvider));
    // Uses the same list and adapter providers that inject() reads below, so the presenter and the
    // activity see one list and one adapter.
    this.searchStudioPresenterProvider = DoubleCheck.provider(SearchStudioPresenter_Factory.create((Provider) searchStudioModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(SearchStudioActivity activity) {
    injectSearchStudioActivity(activity);
  }

  // The presenter is injected before the adapter. Both providers return their cached value, so a
  // second activity injected through this component gets the same presenter and adapter.
  private SearchStudioActivity injectSearchStudioActivity(SearchStudioActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, searchStudioPresenterProvider.get());
    SearchStudioActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  // The module has no setter, so build() always supplies a new SearchStudioModule1.
  private static final class Builder implements SearchStudioComponent.Builder {
    private SearchStudioModule1 searchStudioModule1;

    private AppComponent appComponent;

    private SearchStudioContract.View view;

    /**
     * appComponent is checked before view. Null arguments are rejected earlier by the setters, so
     * only a setter that was never called fails here.
     */
    @Override
    public SearchStudioComponent build() {
      if (this.searchStudioModule1 == null) {
        this.searchStudioModule1 = new SearchStudioModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(SearchStudioContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchStudioComponent(this);
    }

    /**
     * Throws NullPointerException on null. Calling it again replaces the view, and it returns this
     * for chaining.
     */
    @Override
    public Builder view(SearchStudioContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Each get() queries the AppComponent. A null result is turned into a NullPointerException with
  // this message when it is first used, not when build() runs.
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

  // Queries the AppComponent on every get() and rejects a null result with NullPointerException.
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
