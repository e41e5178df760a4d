/*
 * Builds the dependency graph for the member-choosing screen and fills the activity's presenter
 * and adapter fields. A caller gets a Builder from builder(), gives it the AppComponent and the
 * view, then calls build(). build() checks both values and creates the component, whose
 * constructor links every provider in initialize(). inject() then reads the presenter and adapter
 * out of those providers. The model, list, adapter and presenter are memoized by DoubleCheck. The
 * repository manager, error handler and app manager are read from AppComponent afresh on every
 * get().
 */
package com.dralania.mokeng.module.rc.di;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.rc.MemberChooseActivity;
import com.dralania.mokeng.module.rc.MemberChooseActivity_MembersInjector;
import com.dralania.mokeng.module.rc.adapter.MemberAdapter;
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
 * Wires MemberChooseActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerMemberChooseComponent implements MemberChooseComponent {
  /**
   * Wraps AppComponent's repository manager. It is handed only to the model factory, so the model
   * reaches data services through this wrapper.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<MemberChooseModel> memberChooseModelProvider;

  private Provider<MemberChooseContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized list provider. The same provider object goes to both the adapter factory and the
   * presenter factory, so whatever list the module creates is built once and seen by both.
   */
  private Provider<List<MultiItemEntity>> provideListProvider;

  private Provider<MemberAdapter> provideAdapterProvider;

  private Provider<MemberChoosePresenter> memberChoosePresenterProvider;

  /**
   * Private, so instances come only from Builder.build(), after the AppComponent and view have
   * passed their null checks.
   */
  private DaggerMemberChooseComponent(Builder builder) {
    initialize(builder);
  }

  public static MemberChooseComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each provider field is assigned before any factory receives it. If an assignment moved below
   * its first use, that factory would be given null instead of a provider.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(MemberChooseModule1_ProvideListFactory.create(builder.memberChooseModule1));
    this.memberChooseModelProvider = DoubleCheck.provider(MemberChooseModel_Factory.create(repositoryManagerProvider));
    // Holds the view passed to the Builder. Every get() returns that same object, so the presenter
    // talks to the view supplied at build time.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The raw Provider cast switches off generic checking for this argument. If the list type and
    // the factory's parameter type ever disagree, the compiler will not report it, and the problem
    // could appear only at run time.
    this.provideAdapterProvider = DoubleCheck.provider(MemberChooseModule1_ProvideAdapterFactory.create(builder.memberChooseModule1, (Provider) provideListProvider));
    // The presenter receives the memoized model, list and adapter providers. Any get() it makes
    // therefore returns the same list and adapter that inject() puts into the activity.
    this.memberChoosePresenterProvider = DoubleCheck.provider(MemberChoosePresenter_Factory.create((Provider) memberChooseModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider));
  }

  @Override
  public void inject(MemberChooseActivity activity) {
    injectMemberChooseActivity(activity);
  }

  /**
   * The presenter is fetched before the adapter, but both providers are memoized, so the order
   * does not change which objects the activity gets. A second activity injected by the same
   * component receives the same presenter and adapter.
   */
  private MemberChooseActivity injectMemberChooseActivity(MemberChooseActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, memberChoosePresenterProvider.get());
    MemberChooseActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements MemberChooseComponent.Builder {
    private MemberChooseModule1 memberChooseModule1;

    private AppComponent appComponent;

    private MemberChooseContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(MemberChooseContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MemberChooseComponent build() {
      // This Builder has no setter for the module, so the field is always null here. build()
      // therefore always uses a new default module.
      if (memberChooseModule1 == null) {
        this.memberChooseModule1 = new MemberChooseModule1();
      }
      // appComponent(...) and view(...) already reject null. These checks only catch a setter that
      // was never called, and the message names the missing type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(MemberChooseContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMemberChooseComponent(this);
    }
  }

  /**
   * Not memoized: each get() asks AppComponent again. A null answer becomes a NullPointerException
   * with the message below instead of a null placed in the graph.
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
   * Like the repository wrapper, this calls AppComponent.rxErrorHandler() on every get() and
   * rejects null.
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
   * Calls AppComponent.appManager() on every get() and turns a null result into a
   * NullPointerException.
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
