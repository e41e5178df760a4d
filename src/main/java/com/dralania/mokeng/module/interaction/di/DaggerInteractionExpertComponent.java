/*
 * Builds the objects an InteractionExpertFragment needs from an AppComponent and a view.
 * initialize links the providers in dependency order, and inject puts the presenter and adapter
 * into the fragment. The list, adapter, model and presenter are scoped with DoubleCheck, so one
 * component creates one of each on first get(). The repository manager, error handler, app manager
 * and the AppComponent's extras cache are looked up on every request.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.InteractionExpertFragment;
import com.dralania.mokeng.module.interaction.InteractionExpertFragment_MembersInjector;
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
 * Wires InteractionExpertFragment (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerInteractionExpertComponent implements InteractionExpertComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<InteractionExpertModel> interactionExpertModelProvider;

  private Provider<InteractionExpertContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<List<InteractionInfo>> provideListProvider;

  private Provider<InteractionAdapter> provideAdapterProvider;

  private CacheProvider cacheProvider;

  private Provider<InteractionExpertPresenter> interactionExpertPresenterProvider;

  private DaggerInteractionExpertComponent(Builder builder) {
    initialize(builder);
  }

  public static InteractionExpertComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A provider field must be set before any later line passes it, because each factory keeps the
   * value it was given. That is why the presenter line comes last, after every provider it takes.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    // Wraps the AppComponent's extras() cache, which reaches the presenter as a Cache of String to
    // Object.
    this.cacheProvider = new CacheProvider(builder.appComponent);
    // The list is scoped: the adapter factory and the presenter factory both receive this same
    // cached provider, so they share one list object.
    this.provideListProvider = DoubleCheck.provider(InteractionExpertModule1_ProvideListFactory.create(builder.interactionExpertModule1));
    this.interactionExpertModelProvider = DoubleCheck.provider(InteractionExpertModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The adapter factory takes the list provider assigned above. Because the adapter is cached,
    // the presenter's adapter provider and the fragment's mAdapter injection return the same
    // adapter.
    this.provideAdapterProvider = DoubleCheck.provider(InteractionExpertModule1_ProvideAdapterFactory.create(builder.interactionExpertModule1, (Provider) provideListProvider));
    // The presenter receives the list and adapter providers themselves, along with the model,
    // view, error handler, app manager and cache. The raw casts only change the static type.
    this.interactionExpertPresenterProvider = DoubleCheck.provider(InteractionExpertPresenter_Factory.create((Provider) interactionExpertModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider));
  }

  @Override
  public void inject(InteractionExpertFragment fragment) {
    injectInteractionExpertFragment(fragment);
  }

  /**
   * Only the presenter and adapter are injected; the fragment gets no list. Both come from cached
   * providers, so a second fragment injected with this component reuses the same pair.
   */
  private InteractionExpertFragment injectInteractionExpertFragment(InteractionExpertFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, interactionExpertPresenterProvider.get());
    InteractionExpertFragment_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * build makes a default module when none is held. This builder has no setter for the module, so
   * the first build creates it and later builds on the same builder reuse it.
   */
  private static final class Builder implements InteractionExpertComponent.Builder {
    private InteractionExpertModule1 interactionExpertModule1;

    private AppComponent appComponent;

    private InteractionExpertContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException at once, so build's checks only catch a setter
      // that was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(InteractionExpertContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InteractionExpertComponent build() {
      if (interactionExpertModule1 == null) {
        this.interactionExpertModule1 = new InteractionExpertModule1();
      }
      // Both required inputs are checked before construction; a missing one throws
      // IllegalStateException with the type's canonical name.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(InteractionExpertContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerInteractionExpertComponent(this);
    }
  }

  /**
   * Returns the AppComponent's repository manager on each call and throws NullPointerException if
   * it is null.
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
   * Not cached; each get() calls rxErrorHandler() again.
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
   * The same null-checked pass-through, applied to appManager().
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
   * A null result from extras() throws NullPointerException with this message.
   */
  private static class CacheProvider implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
