/*
 * Builds the objects an InteractionShareFragment needs from an AppComponent and a view. It manages
 * two parallel list-and-adapter pairs, one for InteractionInfo items and one for Topic items.
 * initialize links every provider in dependency order, and inject sets the presenter, the
 * interaction adapter, the interaction list and the topic adapter on the fragment. Both lists,
 * both adapters, the model and the presenter are scoped with DoubleCheck, so each is created once
 * per component on first get(). The repository manager, error handler, app manager and extras
 * cache are fetched from the AppComponent every time.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.app.data.entity.newversion.Topic;
import com.dralania.mokeng.module.interaction.InteractionShareFragment;
import com.dralania.mokeng.module.interaction.InteractionShareFragment_MembersInjector;
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2;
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
 * Wires InteractionShareFragment (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerInteractionShareComponent implements InteractionShareComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<InteractionShareModel> interactionShareModelProvider;

  private Provider<InteractionShareContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<List<InteractionInfo>> provideListProvider;

  private Provider<List<Topic>> provideTopicListProvider;

  private Provider<InteractionAdapter> provideAdapterProvider;

  private Provider<CircleTopicAdapter2> provideTopicAdapterProvider;

  private CacheProvider cacheProvider;

  private Provider<InteractionSharePresenter> interactionSharePresenterProvider;

  private DaggerInteractionShareComponent(Builder builder) {
    initialize(builder);
  }

  public static InteractionShareComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each factory keeps the provider fields it is given at creation, so both list providers must be
   * set before their adapters, and every provider must be set before the presenter line, which
   * comes last.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    // Wraps the AppComponent's extras(), which the presenter takes as a Cache of String to Object.
    this.cacheProvider = new CacheProvider(builder.appComponent);
    // The InteractionInfo list and the Topic list below are separate scoped providers from the
    // same module, so each kind of item has its own single list per component.
    this.provideListProvider = DoubleCheck.provider(InteractionShareModule1_ProvideListFactory.create(builder.interactionShareModule1));
    this.provideTopicListProvider = DoubleCheck.provider(InteractionShareModule1_ProvideTopicListFactory.create(builder.interactionShareModule1));
    this.interactionShareModelProvider = DoubleCheck.provider(InteractionShareModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The interaction adapter is built from the interaction list provider only. The topic adapter
    // on the next line uses the topic list provider, so the two pairs never share a list.
    this.provideAdapterProvider = DoubleCheck.provider(InteractionShareModule1_ProvideAdapterFactory.create(builder.interactionShareModule1, (Provider) provideListProvider));
    this.provideTopicAdapterProvider = DoubleCheck.provider(InteractionShareModule1_ProvideTopicAdapterFactory.create(builder.interactionShareModule1, (Provider) provideTopicListProvider));
    // The presenter receives all four scoped providers (both lists and both adapters) plus the
    // model, view, error handler, app manager and cache. The raw casts only change the static
    // type.
    this.interactionSharePresenterProvider = DoubleCheck.provider(InteractionSharePresenter_Factory.create((Provider) interactionShareModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider, (Provider) provideTopicListProvider, (Provider) provideTopicAdapterProvider));
  }

  @Override
  public void inject(InteractionShareFragment fragment) {
    injectInteractionShareFragment(fragment);
  }

  /**
   * Example: within one component, the mList injected here is the same object that the cached list
   * provider gives the adapter factory and the presenter. The topic list itself is not injected,
   * only its adapter.
   */
  private InteractionShareFragment injectInteractionShareFragment(InteractionShareFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, interactionSharePresenterProvider.get());
    InteractionShareFragment_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    InteractionShareFragment_MembersInjector.injectMList(instance, provideListProvider.get());
    InteractionShareFragment_MembersInjector.injectMTopicAdapter(instance, provideTopicAdapterProvider.get());
    return instance;
  }

  /**
   * build supplies a default module when the field is null. There is no setter for it here, so the
   * first build creates it and any later build on this builder reuses it.
   */
  private static final class Builder implements InteractionShareComponent.Builder {
    private InteractionShareModule1 interactionShareModule1;

    private AppComponent appComponent;

    private InteractionShareContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException right away, so build's checks only detect a
      // setter that was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(InteractionShareContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InteractionShareComponent build() {
      if (interactionShareModule1 == null) {
        this.interactionShareModule1 = new InteractionShareModule1();
      }
      // A missing AppComponent or view makes build throw IllegalStateException with the type's
      // canonical name instead of constructing the component.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(InteractionShareContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerInteractionShareComponent(this);
    }
  }

  /**
   * Passes repositoryManager() through on every call, throwing NullPointerException if it returns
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
   * The same null-checked lookup, applied to appManager().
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
   * A null result from extras() throws NullPointerException with this message rather than reaching
   * the presenter.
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
