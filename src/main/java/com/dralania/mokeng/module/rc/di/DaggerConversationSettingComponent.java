/*
 * Builds the object graph for the conversation settings screen from an AppComponent and the
 * screen's view, then injects the activity. Builder.build checks the two required inputs and
 * supplies the module. The private constructor runs initialize once to turn the module and model
 * factories into providers. inject then pulls the presenter and adapter from those providers into
 * the activity. App-wide services are read from AppComponent through three small Provider classes
 * that call it on each get().
 */
package com.dralania.mokeng.module.rc.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.dao.DaoSession;
import com.dralania.mokeng.app.data.entity.UserInfo;
import com.dralania.mokeng.module.rc.ConversationSettingActivity;
import com.dralania.mokeng.module.rc.ConversationSettingActivity_MembersInjector;
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter;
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
 * Wires ConversationSettingActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerConversationSettingComponent implements ConversationSettingComponent {
  /**
   * Each provider field is assigned once, in initialize, and is afterwards only read by injection.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<ConversationSettingModel> conversationSettingModelProvider;

  private Provider<ConversationSettingContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<List<UserInfo>> provideListProvider;

  private Provider<DaoSession> provideSessionProvider;

  private Provider<MemberAvatarAdapter> provideAdapterProvider;

  private Provider<ConversationSettingPresenter> conversationSettingPresenterProvider;

  /**
   * Reached only through Builder.build, after its checks.
   */
  private DaggerConversationSettingComponent(Builder builder) {
    initialize(builder);
  }

  public static ConversationSettingComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created before the ones that take it as an argument: list and session before
   * the model and adapter, and the adapter before the presenter. The fields stay null until
   * assigned, so moving a line above its dependencies would hand a factory a null provider.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    // DoubleCheck.provider memoizes. The first get() runs the factory, and every later get() on
    // this component returns that same object, with locking for concurrent first calls.
    this.provideListProvider = DoubleCheck.provider(ConversationSettingModule1_ProvideListFactory.create(builder.conversationSettingModule1));
    this.provideSessionProvider = DoubleCheck.provider(ConversationSettingModule1_ProvideSessionFactory.create(builder.conversationSettingModule1));
    // The model is built from the repository manager and the module's session.
    this.conversationSettingModelProvider = DoubleCheck.provider(ConversationSettingModel_Factory.create(repositoryManagerProvider, provideSessionProvider));
    // Always returns the view given to the builder.
    this.viewProvider = InstanceFactory.create(builder.view);
    // Not memoized, so each get() asks AppComponent again; the same holds for the repository
    // manager and the app manager.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.provideAdapterProvider = DoubleCheck.provider(ConversationSettingModule1_ProvideAdapterFactory.create(builder.conversationSettingModule1, (Provider) provideListProvider));
    // The presenter receives the adapter and list providers rather than their values, so it reads
    // from the same cached objects that the injection below uses.
    this.conversationSettingPresenterProvider = DoubleCheck.provider(ConversationSettingPresenter_Factory.create((Provider) conversationSettingModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider));
  }

  @Override
  public void inject(ConversationSettingActivity activity) {
    injectConversationSettingActivity(activity);
  }

  /**
   * The presenter goes in before the adapter. Both providers are cached, so a second activity
   * injected by the same component would get the same presenter and adapter; one component serves
   * one activity.
   */
  private ConversationSettingActivity injectConversationSettingActivity(ConversationSettingActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, conversationSettingPresenterProvider.get());
    ConversationSettingActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * The builder has no setter for the module, so build always makes a default
   * ConversationSettingModule1.
   */
  private static final class Builder implements ConversationSettingComponent.Builder {
    private ConversationSettingModule1 conversationSettingModule1;

    private AppComponent appComponent;

    private ConversationSettingContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails here with a NullPointerException, not later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ConversationSettingContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ConversationSettingComponent build() {
      if (conversationSettingModule1 == null) {
        this.conversationSettingModule1 = new ConversationSettingModule1();
      }
      // Leaving out either required input fails with an IllegalStateException that names its type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ConversationSettingContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerConversationSettingComponent(this);
    }
  }

  /**
   * Adapts AppComponent.repositoryManager() to a Provider. If AppComponent returns null, get()
   * throws a NullPointerException with the message shown.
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
   * Same adapter, for the error handler.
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
   * Same adapter, for the app manager.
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
