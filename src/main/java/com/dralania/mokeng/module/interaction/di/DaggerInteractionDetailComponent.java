/*
 * Builds the objects an InteractionDetailActivity needs from an AppComponent and a view. The
 * builder checks both inputs, initialize links the providers in dependency order, and inject takes
 * the presenter, adapter and list from those providers and puts them into the activity. The list,
 * adapter, model and presenter are wrapped in DoubleCheck, so each one is created on its first
 * get() and then reused for the life of the component. The repository manager, error handler and
 * app manager are fetched from the AppComponent on every request.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.InteractionDetailActivity;
import com.dralania.mokeng.module.interaction.InteractionDetailActivity_MembersInjector;
import com.dralania.mokeng.module.interaction.adapter.InteractionProductAdapter;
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
 * Wires InteractionDetailActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerInteractionDetailComponent implements InteractionDetailComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<InteractionDetailModel> interactionDetailModelProvider;

  private Provider<InteractionDetailContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<List<InteractionInfo.InteractionProduct>> provideListProvider;

  private Provider<InteractionProductAdapter> provideAdapterProvider;

  private Provider<InteractionDetailPresenter> interactionDetailPresenterProvider;

  private DaggerInteractionDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static InteractionDetailComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each factory keeps the provider fields as they are when it is created, so a provider must be
   * assigned before any line that passes it. Putting the adapter line above the list line would
   * give the adapter factory a null list provider.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    // The list is scoped: the adapter factory and the activity's list injection both use this one
    // cached provider, so both see the same list object.
    this.provideListProvider = DoubleCheck.provider(InteractionDetailModule1_ProvideListFactory.create(builder.interactionDetailModule1));
    this.interactionDetailModelProvider = DoubleCheck.provider(InteractionDetailModel_Factory.create(repositoryManagerProvider));
    // The view given to the builder is returned unchanged on every get(); nothing new is created
    // here.
    this.viewProvider = InstanceFactory.create(builder.view);
    // Like the repository wrapper, these wrappers are not cached, so each get() asks the
    // AppComponent again.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.provideAdapterProvider = DoubleCheck.provider(InteractionDetailModule1_ProvideAdapterFactory.create(builder.interactionDetailModule1, (Provider) provideListProvider));
    // The raw cast only changes the static type. The presenter gets the model, view, repository
    // manager, error handler and app manager, but not the list or adapter, and it is cached like
    // them.
    this.interactionDetailPresenterProvider = DoubleCheck.provider(InteractionDetailPresenter_Factory.create((Provider) interactionDetailModelProvider, viewProvider, repositoryManagerProvider, rxErrorHandlerProvider, appManagerProvider));
  }

  @Override
  public void inject(InteractionDetailActivity activity) {
    injectInteractionDetailActivity(activity);
  }

  /**
   * Example: injecting two activities through one component gives both the same presenter, adapter
   * and list, because every get() here goes through a DoubleCheck. Separate instances need a
   * separate component.
   */
  private InteractionDetailActivity injectInteractionDetailActivity(InteractionDetailActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, interactionDetailPresenterProvider.get());
    InteractionDetailActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    InteractionDetailActivity_MembersInjector.injectMList(instance, provideListProvider.get());
    return instance;
  }

  /**
   * build creates a default module only when none is held, so a second build on the same builder
   * reuses the first build's module.
   */
  private static final class Builder implements InteractionDetailComponent.Builder {
    private InteractionDetailModule1 interactionDetailModule1;

    private AppComponent appComponent;

    private InteractionDetailContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException here, so build's checks only catch a setter
      // that was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(InteractionDetailContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InteractionDetailComponent build() {
      if (interactionDetailModule1 == null) {
        this.interactionDetailModule1 = new InteractionDetailModule1();
      }
      // A missing input fails in build with an IllegalStateException that names the required type,
      // before any provider is wired.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(InteractionDetailContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerInteractionDetailComponent(this);
    }
  }

  /**
   * If repositoryManager() returns null, this throws NullPointerException with the given message
   * instead of injecting null.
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
   * Nothing is cached here; every get() calls rxErrorHandler() again.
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
   * Applies the same null check to appManager().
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
}
