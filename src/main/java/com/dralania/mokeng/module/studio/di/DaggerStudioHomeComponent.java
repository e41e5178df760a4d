/*
 * Builds the dependency graph for the studio home screen and fills the activity's presenter and
 * both tag adapter fields. Builder.build() checks for an AppComponent and a view and defaults the
 * module, and initialize() wires everything. The list of series records is memoized and handed to
 * both adapter factories and the presenter factory. As a result, both adapters and the presenter
 * work on one shared list. The model, list, both adapters and the presenter are each built once
 * per component, while app-wide services come from AppComponent on every get().
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.studio.StudioHomeActivity;
import com.dralania.mokeng.module.studio.StudioHomeActivity_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter;
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Component for StudioHomeActivity: app-wide services from AppComponent, plus this screen's model,
 * tag list, the two tag adapters and presenter, one of each per component.
 */
public final class DaggerStudioHomeComponent implements StudioHomeComponent {
  /**
   * Used only by the model factory to reach AppComponent's repository manager.
   */
  private com_jess_arms_di_component_AppComponent_repositoryManager repositoryManagerProvider;

  private Provider<StudioHomeModel> studioHomeModelProvider;

  private Provider<StudioHomeContract.View> viewProvider;

  private com_jess_arms_di_component_AppComponent_rxErrorHandler rxErrorHandlerProvider;

  private com_jess_arms_di_component_AppComponent_appManager appManagerProvider;

  /**
   * One memoized list shared by both adapters and the presenter. Filling it through the presenter
   * therefore affects what both adapters hold.
   */
  private Provider<List<StudioSeries.RecordsBean>> provideListProvider;

  /**
   * Memoized adapter built on the shared list. The activity gets it through injectTagAdapter.
   */
  private Provider<StudioTagAdapter> provideAdapterProvider;

  /**
   * A second memoized adapter built on the same list provider. It is a separate object from the
   * first adapter but works on the same list.
   */
  private Provider<StudioTagMoreAdapter> provideAdapter1Provider;

  private Provider<StudioHomePresenter> studioHomePresenterProvider;

  /**
   * Private: reached only after Builder.build() has confirmed the AppComponent and view.
   */
  private DaggerStudioHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static StudioHomeComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The list provider must be assigned before the two adapter factories and the presenter factory
   * that take it. Moving its assignment lower would pass them null.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(builder.appComponent);
    this.studioHomeModelProvider = DoubleCheck.provider(StudioHomeModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(builder.appComponent);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(StudioHomeModule1_ProvideListFactory.create(builder.studioHomeModule1));
    // No raw cast is needed here, since the list provider is passed with its declared type.
    this.provideAdapterProvider = DoubleCheck.provider(StudioHomeModule1_ProvideAdapterFactory.create(builder.studioHomeModule1, provideListProvider));
    this.provideAdapter1Provider = DoubleCheck.provider(StudioHomeModule1_ProvideAdapter1Factory.create(builder.studioHomeModule1, provideListProvider));
    // The presenter receives the same memoized list and adapter providers that inject() uses, so
    // it updates the very adapters placed in the activity.
    this.studioHomePresenterProvider = DoubleCheck.provider(StudioHomePresenter_Factory.create((Provider) studioHomeModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider, provideAdapter1Provider));
  }

  @Override
  public void inject(StudioHomeActivity activity) {
    injectStudioHomeActivity(activity);
  }

  /**
   * All three providers are memoized, so the injection order does not affect identity. Activities
   * injected by the same component share the presenter and both adapters.
   */
  private StudioHomeActivity injectStudioHomeActivity(StudioHomeActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, studioHomePresenterProvider.get());
    StudioHomeActivity_MembersInjector.injectTagAdapter(instance, provideAdapterProvider.get());
    StudioHomeActivity_MembersInjector.injectTagMoreAdapter(instance, provideAdapter1Provider.get());
    return instance;
  }

  /**
   * Calls AppComponent.appManager() on every get() and rejects null.
   */
  private static class com_jess_arms_di_component_AppComponent_appManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls AppComponent.repositoryManager() on every get() and throws a NullPointerException with
   * the message below on null.
   */
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls AppComponent.rxErrorHandler() on every get() and rejects null.
   */
  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements StudioHomeComponent.Builder {
    private StudioHomeModule1 studioHomeModule1;

    private AppComponent appComponent;

    private StudioHomeContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(StudioHomeContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public StudioHomeComponent build() {
      // This Builder has no module setter, so build() always creates a default module.
      if (studioHomeModule1 == null) {
        this.studioHomeModule1 = new StudioHomeModule1();
      }
      // The setters already reject null, so these checks fire only when a required setter was
      // never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(StudioHomeContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerStudioHomeComponent(this);
    }
  }
}
