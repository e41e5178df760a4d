/*
 * Wires one BountyMK3Activity to its presenter and list adapters through Dagger providers built
 * from an AppComponent, a view and a BountyMK2Module1. The static builder collects the two
 * required inputs, and build checks them before calling the private constructor, which runs
 * initialize once to chain every provider together. Each model, list, adapter and presenter
 * provider is wrapped in DoubleCheck, so within one component instance each object is created at
 * most once, on its first get. The presenter and the activity therefore receive the same list and
 * adapter objects, while the three AppComponent-backed providers ask the AppComponent again on
 * every get.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.app.data.entity.RechargeRecord;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.BountyMK3Activity;
import com.dralania.mokeng.module.product.BountyMK3Activity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerBountyMK2Component implements BountyMK2Component {
  /**
   * Memoized, so every inject call on this component hands out the one presenter instance.
   */
  private Provider<BountyMK2Presenter> bountyMK2PresenterProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<BountyMK2Model> bountyMK2ModelProvider;

  private Provider<BountyMK2Contract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Given both to the adapter factory and to the presenter factory, so both receive the same List
   * instance.
   */
  private Provider<List<LuckType>> provideListProvider;

  private Provider<BountySkuAdapter1> provide1AdapterProvider;

  private Provider<List<RechargeRecord>> provideLis1tProvider;

  private Provider<LuckyRecordAdapter> provideAdapter1Provider;

  private Provider<List<PitInfo>> provideList2Provider;

  private Provider<BountyPitAdapter> provideAdapter2Provider;

  private DaggerBountyMK2Component(Builder builder) {
    initialize(builder);

  }

  public static BountyMK2Component.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here, because each factory captures the provider fields passed to it at this
   * moment. A provider must be assigned before any statement that passes it on; moving the adapter
   * factory above the list it takes would hand it a null provider.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    // The repository-manager provider itself is unscoped, but the model wraps it in DoubleCheck,
    // so appComponent.repositoryManager() is reached only when the single model is first built.
    this.bountyMK2ModelProvider = DoubleCheck.provider(BountyMK2Model_Factory.create(repositoryManagerProvider));
    // InstanceFactory returns the exact view object given to the builder on every get; build has
    // already rejected a missing view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(BountyMK2Module1_ProvideListFactory.create(builder.bountyMK2Module1));
    this.provide1AdapterProvider = DoubleCheck.provider(BountyMK2Module1_Provide1AdapterFactory.create(builder.bountyMK2Module1, provideListProvider));
    this.provideLis1tProvider = DoubleCheck.provider(BountyMK2Module1_ProvideLis1tFactory.create(builder.bountyMK2Module1));
    this.provideAdapter1Provider = DoubleCheck.provider(BountyMK2Module1_ProvideAdapter1Factory.create(builder.bountyMK2Module1, provideLis1tProvider));
    this.provideList2Provider = DoubleCheck.provider(BountyMK2Module1_ProvideList2Factory.create(builder.bountyMK2Module1));
    this.provideAdapter2Provider = DoubleCheck.provider(BountyMK2Module1_ProvideAdapter2Factory.create(builder.bountyMK2Module1, provideList2Provider));
    // The presenter is built last because it takes all ten providers above. The raw cast of the
    // model provider is what the unchecked and rawtypes suppression covers.
    this.bountyMK2PresenterProvider = DoubleCheck.provider(BountyMK2Presenter_Factory.create((Provider) bountyMK2ModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provide1AdapterProvider, provideLis1tProvider, provideAdapter1Provider, provideList2Provider, provideAdapter2Provider));
  }

  @Override
  public void inject(BountyMK3Activity activity) {
    injectBountyMK3Activity(activity);
  }

  /**
   * The first presenter get builds the model, lists and adapters it depends on, and the later gets
   * return those same memoized objects. The LuckType list is not set on the activity directly; it
   * reaches the activity only through provide1AdapterProvider and the presenter.
   */
  private BountyMK3Activity injectBountyMK3Activity(BountyMK3Activity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, bountyMK2PresenterProvider.get());
    BountyMK3Activity_MembersInjector.injectSkuAdapter(instance, provide1AdapterProvider.get());
    BountyMK3Activity_MembersInjector.injectRecordAdapter(instance, provideAdapter1Provider.get());
    BountyMK3Activity_MembersInjector.injectPitList(instance, provideList2Provider.get());
    BountyMK3Activity_MembersInjector.injectPitAdapter(instance, provideAdapter2Provider.get());
    return instance;
  }

  /**
   * Setters may be called in any order and repeated, with the last value winning, but build must
   * come last. A null argument fails at once with a NullPointerException from checkNotNull rather
   * than later at build.
   */
  private static final class Builder implements BountyMK2Component.Builder {
    private AppComponent appComponent;

    private BountyMK2Contract.View view;

    private BountyMK2Module1 bountyMK2Module1;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(BountyMK2Contract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BountyMK2Component build() {
      // The builder has no setter for the module, so this branch always runs and the module comes
      // from its no-argument constructor.
      if (bountyMK2Module1 == null) {
        this.bountyMK2Module1 = new BountyMK2Module1();
      }
      // A missing required input fails here with an IllegalStateException that names the absent
      // type, before any provider exists.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(BountyMK2Contract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerBountyMK2Component(this);
    }
  }

  /**
   * Not memoized: each get calls appComponent.repositoryManager() again and turns a null result
   * into a NullPointerException carrying the message below.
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
   * Same pattern as the repository provider: each get re-reads appComponent.rxErrorHandler() and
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
   * Re-reads appComponent.appManager() on each get, and a null result throws instead of being
   * injected.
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
