/*
 * Assembles the object graph for InteractionCircleFragment from an AppComponent and the fragment's
 * view. initialize builds providers in dependency order: app-level services read through small
 * adapter classes, two module lists, the model, two adapters each built over one of those lists,
 * and last the presenter, which receives both lists and both adapters. Every DoubleCheck provider
 * returns one instance for the life of this component, so inject hands the fragment the very
 * adapters the presenter was given. The builder requires appComponent and view, and each new
 * component yields a new set of these objects.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.InteractionCircleFragment;
import com.dralania.mokeng.module.interaction.InteractionCircleFragment_MembersInjector;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires InteractionCircleFragment (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerInteractionCircleComponent implements InteractionCircleComponent {
  /**
   * Asks the AppComponent on every get rather than caching, and the other three app-level
   * providers work the same way.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<InteractionCircleModel> interactionCircleModelProvider;

  private Provider<InteractionCircleContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Backs the InteractionAdapter from provideAdapter1Provider and is also handed to the presenter,
   * so both work on one list per component.
   */
  private Provider<List<InteractionInfo>> provideList1Provider;

  /**
   * Backs the CircleRecommendAdapter from provideAdapterProvider, pairing list and adapter the
   * same way as the fields above.
   */
  private Provider<List<CircleInfo>> provideListProvider;

  private Provider<InteractionAdapter> provideAdapter1Provider;

  private Provider<CircleRecommendAdapter> provideAdapterProvider;

  private CacheProvider cacheProvider;

  private Provider<InteractionCirclePresenter> interactionCirclePresenterProvider;

  private DaggerInteractionCircleComponent(Builder builder) {
    initialize(builder);
  }

  public static InteractionCircleComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.cacheProvider = new CacheProvider(builder.appComponent);
    // Each factory receives the provider field's value at the moment of its create call, so a
    // field must be assigned before any line that passes it on. A field that is still null here
    // would be passed as null.
    this.provideList1Provider = DoubleCheck.provider(InteractionCircleModule1_ProvideList1Factory.create(builder.interactionCircleModule1));
    this.provideListProvider = DoubleCheck.provider(InteractionCircleModule1_ProvideListFactory.create(builder.interactionCircleModule1));
    // The model is a single instance within this component and gets its data through the
    // repository manager provider.
    this.interactionCircleModelProvider = DoubleCheck.provider(InteractionCircleModel_Factory.create(repositoryManagerProvider));
    // Wraps the fixed view instance, and build has already rejected a null view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // Built over provideList1Provider, so the adapter holds the same list instance the presenter
    // receives.
    this.provideAdapter1Provider = DoubleCheck.provider(InteractionCircleModule1_ProvideAdapter1Factory.create(builder.interactionCircleModule1, (Provider) provideList1Provider));
    this.provideAdapterProvider = DoubleCheck.provider(InteractionCircleModule1_ProvideAdapterFactory.create(builder.interactionCircleModule1, (Provider) provideListProvider));
    // The presenter takes the model, the view, four app services and both list/adapter pairs. The
    // arguments are positional, so any change must match the parameter order of the presenter
    // factory's create.
    this.interactionCirclePresenterProvider = DoubleCheck.provider(InteractionCirclePresenter_Factory.create((Provider) interactionCircleModelProvider, viewProvider, repositoryManagerProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider, (Provider) provideList1Provider, (Provider) provideAdapter1Provider));
  }

  @Override
  public void inject(InteractionCircleFragment fragment) {
    injectInteractionCircleFragment(fragment);
  }

  /**
   * The scoped providers create the presenter and adapters on the first inject and reuse them
   * after that, so a second fragment injected through the same component would share them.
   */
  private InteractionCircleFragment injectInteractionCircleFragment(InteractionCircleFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, interactionCirclePresenterProvider.get());
    InteractionCircleFragment_MembersInjector.injectInteractionAdapter(instance, provideAdapter1Provider.get());
    InteractionCircleFragment_MembersInjector.injectRecommendAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * Only appComponent and view have setters. build fills in a default module and rejects a missing
   * appComponent or view with an IllegalStateException naming the type.
   */
  private static final class Builder implements InteractionCircleComponent.Builder {
    private InteractionCircleModule1 interactionCircleModule1;

    private AppComponent appComponent;

    private InteractionCircleContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws NullPointerException at once for a null argument, so a null never
      // reaches the missing-value checks in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(InteractionCircleContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InteractionCircleComponent build() {
      // No setter assigns the module, so this branch always runs and the default module is used.
      if (interactionCircleModule1 == null) {
        this.interactionCircleModule1 = new InteractionCircleModule1();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(InteractionCircleContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerInteractionCircleComponent(this);
    }
  }

  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent becomes a NullPointerException with this message when get is
      // called, not at build time.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static class CacheProvider implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      // Exposes the AppComponent's extras cache as Cache<String, Object>, with the same null check
      // on each get.
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
