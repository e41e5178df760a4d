/*
 * Builds the object graph for SearchActivity from an AppComponent and a SearchContract.View given
 * to the Builder. build() checks both inputs, and initialize() then wires the providers once: a
 * model over the app's repository manager, bridges to the app's error handler and app manager, a
 * list, an adapter over that list, and a presenter over all of them. Nothing is constructed until
 * inject() asks the presenter and adapter providers for values. After that, repeated inject()
 * calls on one component hand out the same presenter and adapter.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.home.SearchActivity;
import com.dralania.mokeng.module.home.SearchActivity_MembersInjector;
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
 * Wires SearchActivity. Written by hand in the form Dagger generates for SearchComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSearchComponent implements SearchComponent {
  private Provider<SearchModel> searchModelProvider;

  private Provider<SearchContract.View> viewProvider;

  // These bridges are not wrapped in DoubleCheck, so each get() asks the AppComponent again and
  // this component caches nothing for them.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<CommentProduct>> provideListProvider;

  private Provider<CommentProductAdapter> provideAdapterProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private DaggerSearchComponent(Builder builder) {
    initialize(builder);
  }

  public static SearchComponent.Builder builder() {
    return new Builder();
  }

  // Only stores providers. The repository manager bridge is not kept in a field because only the
  // model factory reads it.
  private void initialize(final Builder builder) {
    this.searchModelProvider = DoubleCheck.provider(SearchModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    // The presenter is bound to the view given to the builder, not to the activity that is later
    // passed to inject().
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(SearchModule1_ProvideListFactory.create(builder.searchModule1));
    this.provideAdapterProvider = DoubleCheck.provider(SearchModule1_ProvideAdapterFactory.create(builder.searchModule1, provideListProvider));
    // The list and adapter handed to the presenter come from the same cached providers that the
    // activity's adapter is read from below.
    this.searchPresenterProvider = DoubleCheck.provider(SearchPresenter_Factory.create((Provider) searchModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(SearchActivity activity) {
    injectSearchActivity(activity);
  }

  // The presenter is read before the adapter, and both providers cache their first value. The
  // activity therefore gets the adapter instance the presenter's provider yields, and a second
  // activity injected through this component gets the same presenter and adapter.
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, searchPresenterProvider.get());
    SearchActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  // No setter exists for the module, so build() always fills it with a fresh SearchModule1.
  private static final class Builder implements SearchComponent.Builder {
    private SearchModule1 searchModule1;

    private AppComponent appComponent;

    private SearchContract.View view;

    /**
     * appComponent is checked before view, so it is reported first when both are missing. The
     * setters already reject null, so these checks fire only when a setter was never called.
     */
    @Override
    public SearchComponent build() {
      if (this.searchModule1 == null) {
        this.searchModule1 = new SearchModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(SearchContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once. A second call replaces the earlier
     * view.
     */
    @Override
    public Builder view(SearchContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Reads the AppComponent on each get(). A null result becomes a NullPointerException with this
  // message at the moment of use, not at build time.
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
}
