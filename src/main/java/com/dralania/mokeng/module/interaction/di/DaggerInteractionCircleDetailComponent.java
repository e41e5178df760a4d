/*
 * Assembles the object graph for InteractionCircleDetailActivity from an AppComponent and the
 * activity's view. initialize creates the app-service providers, one scoped list, the scoped
 * model, an adapter built over that list, and the presenter. The presenter takes the model, view,
 * error handler, app manager, cache, list and adapter. inject gives the activity its presenter and
 * the same adapter instance the presenter holds, since each of these is a DoubleCheck single
 * instance per component. build requires appComponent and view to be set.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.InteractionCircleDetailActivity;
import com.dralania.mokeng.module.interaction.InteractionCircleDetailActivity_MembersInjector;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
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
 * Wires InteractionCircleDetailActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerInteractionCircleDetailComponent implements InteractionCircleDetailComponent {
  /**
   * Feeds only the model factory, so the presenter here is not handed the repository manager
   * directly.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<InteractionCircleDetailModel> interactionCircleDetailModelProvider;

  private Provider<InteractionCircleDetailContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * One list per component, shared by the adapter and the presenter.
   */
  private Provider<List<InteractionInfo>> provideListProvider;

  private Provider<InteractionAdapter> provideAdapterProvider;

  private CacheProvider cacheProvider;

  private Provider<InteractionCircleDetailPresenter> interactionCircleDetailPresenterProvider;

  private DaggerInteractionCircleDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static InteractionCircleDetailComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.cacheProvider = new CacheProvider(builder.appComponent);
    // Created before provideAdapterProvider, which captures this field's current value, so moving
    // this line after it would pass null.
    this.provideListProvider = DoubleCheck.provider(InteractionCircleDetailModule1_ProvideListFactory.create(builder.interactionCircleDetailModule1));
    this.interactionCircleDetailModelProvider = DoubleCheck.provider(InteractionCircleDetailModel_Factory.create(repositoryManagerProvider));
    // InstanceFactory returns this same view on every get.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // Scoped, so the adapter is built once over the shared list and handed to both the presenter
    // and the activity.
    this.provideAdapterProvider = DoubleCheck.provider(InteractionCircleDetailModule1_ProvideAdapterFactory.create(builder.interactionCircleDetailModule1, (Provider) provideListProvider));
    // The arguments are positional and must follow the parameter order of the presenter factory's
    // create.
    this.interactionCircleDetailPresenterProvider = DoubleCheck.provider(InteractionCircleDetailPresenter_Factory.create((Provider) interactionCircleDetailModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider));
  }

  @Override
  public void inject(InteractionCircleDetailActivity activity) {
    injectInteractionCircleDetailActivity(activity);
  }

  /**
   * The first call builds the presenter and the adapter, and later injections through this
   * component reuse both.
   */
  private InteractionCircleDetailActivity injectInteractionCircleDetailActivity(InteractionCircleDetailActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, interactionCircleDetailPresenterProvider.get());
    InteractionCircleDetailActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * Only appComponent and view can be set from outside.
   */
  private static final class Builder implements InteractionCircleDetailComponent.Builder {
    private InteractionCircleDetailModule1 interactionCircleDetailModule1;

    private AppComponent appComponent;

    private InteractionCircleDetailContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(InteractionCircleDetailContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InteractionCircleDetailComponent build() {
      // Nothing sets the module, so a default one is always created here.
      if (interactionCircleDetailModule1 == null) {
        this.interactionCircleDetailModule1 = new InteractionCircleDetailModule1();
      }
      // Missing required pieces fail with an IllegalStateException naming the type, before any
      // provider exists.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(InteractionCircleDetailContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerInteractionCircleDetailComponent(this);
    }
  }

  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Reads from the AppComponent on each get, and a null result throws NullPointerException
      // with this message at that point, not at build.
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
      // Fetches the error handler anew on each get, with the same non-null check.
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
      // Fetches the app manager anew on each get, with the same non-null check.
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
      // Exposes the AppComponent's extras cache as Cache<String, Object>, failing with this
      // message if it is null.
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
