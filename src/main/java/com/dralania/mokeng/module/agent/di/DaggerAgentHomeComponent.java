/*
 * Builds the object graph for one AgentHomeActivity and fills its presenter and adapter fields.
 * Builder collects the AppComponent and view, build() checks them and creates the module, and the
 * constructor's initialize wires the providers in dependency order. Each provider wrapped in
 * DoubleCheck creates its object on the first get() and returns that same object afterwards, so
 * the presenter and the adapter receive one shared tag list. The three small nested providers ask
 * AppComponent again on every call and refuse a null answer.
 */
package com.dralania.mokeng.module.agent.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.agent.AgentHomeActivity;
import com.dralania.mokeng.module.agent.AgentHomeActivity_MembersInjector;
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Component for AgentHomeActivity: app-wide services from AppComponent, plus this screen's model,
 * tag list, tag adapter and presenter, one of each per component.
 */
public final class DaggerAgentHomeComponent implements AgentHomeComponent {
  /**
   * Calls AppComponent.repositoryManager() on every get(); nothing is cached at this level, so any
   * caching is up to AppComponent.
   */
  private com_jess_arms_di_component_AppComponent_repositoryManager repositoryManagerProvider;

  private Provider<AgentHomeModel> agentHomeModelProvider;

  private Provider<AgentHomeContract.View> viewProvider;

  private com_jess_arms_di_component_AppComponent_rxErrorHandler rxErrorHandlerProvider;

  private com_jess_arms_di_component_AppComponent_appManager appManagerProvider;

  /**
   * Memoized list handed to both provideAdapterProvider and agentHomePresenterProvider, so the
   * adapter and the presenter hold the same list object.
   */
  private Provider<List<StudioSeries.RecordsBean>> provideListProvider;

  private Provider<AgentTagAdapter> provideAdapterProvider;

  private Provider<AgentHomePresenter> agentHomePresenterProvider;

  private DaggerAgentHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static AgentHomeComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from ones assigned above it. For example,
   * provideAdapterProvider takes provideListProvider, and the presenter takes six of them, so
   * moving a line up would pass a still-null field into a factory.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(builder.appComponent);
    // The first get() builds one AgentHomeModel around the repository manager, and later calls
    // return that instance.
    this.agentHomeModelProvider = DoubleCheck.provider(AgentHomeModel_Factory.create(repositoryManagerProvider));
    // build() has already refused a null view, so this wraps a real instance.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(builder.appComponent);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(AgentHomeModule1_ProvideListFactory.create(builder.agentHomeModule1));
    this.provideAdapterProvider = DoubleCheck.provider(AgentHomeModule1_ProvideAdapterFactory.create(builder.agentHomeModule1, provideListProvider));
    // The presenter is memoized too, so it is built once, from the same list and adapter that
    // inject later hands to the activity.
    this.agentHomePresenterProvider = DoubleCheck.provider(AgentHomePresenter_Factory.create((Provider) agentHomeModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(AgentHomeActivity activity) {
    injectAgentHomeActivity(activity);
  }

  /**
   * The presenter is set before the adapter. Both come from memoized providers, so a second
   * activity injected by this same component would share them with the first.
   */
  private AgentHomeActivity injectAgentHomeActivity(AgentHomeActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, agentHomePresenterProvider.get());
    AgentHomeActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static class com_jess_arms_di_component_AppComponent_appManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      // checkNotNull turns a null from AppComponent into a NullPointerException with this message
      // instead of passing null on.
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static final class Builder implements AgentHomeComponent.Builder {
    private AgentHomeModule1 agentHomeModule1;

    private AppComponent appComponent;

    private AgentHomeContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected right away, so build() only has to catch a setter that was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(AgentHomeContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AgentHomeComponent build() {
      // The Builder has no setter for the module, so build() always creates a new one. Each
      // missing required input throws IllegalStateException naming its type.
      if (agentHomeModule1 == null) {
        this.agentHomeModule1 = new AgentHomeModule1();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(AgentHomeContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerAgentHomeComponent(this);
    }
  }
}
