/*
 * Builds the object graph for a BountyMK4Activity from an AppComponent, a view and a
 * BountyMK4Module1, then fills the activity's presenter, lists and adapters in inject. The
 * builder's build validates inputs, and the constructor runs initialize, which links the providers
 * so that later ones wrap earlier ones. Everything except the view and the three AppComponent
 * lookups sits behind DoubleCheck, so one component yields a single presenter, model, three lists
 * and three adapters, shared between the activity and the presenter. The AppComponent lookups
 * repeat on each get, but they are reached only when a memoized object is first built.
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
import com.dralania.mokeng.module.product.BountyMK4Activity;
import com.dralania.mokeng.module.product.BountyMK4Activity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerBountyMK4Component implements BountyMK4Component {
  private Provider<BountyMK4Presenter> bountyMK4PresenterProvider;

  /**
   * Unscoped wrapper over the AppComponent; memoization for repository access happens one level
   * up, in the model provider.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<BountyMK4Model> bountyMK4ModelProvider;

  private Provider<BountyMK4Contract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<List<LuckType>> provideListProvider;

  private Provider<BountySkuAdapter2> provide1AdapterProvider;

  private Provider<List<RechargeRecord>> provideLis1tProvider;

  private Provider<LuckyRecordAdapter> provideAdapter1Provider;

  private Provider<List<PitInfo>> provideList2Provider;

  private Provider<BountyPitAdapter1> provideAdapter2Provider;

  private DaggerBountyMK4Component(Builder builder) {
    initialize(builder);

  }

  public static BountyMK4Component.Builder builder() {
    return new Builder();
  }

  /**
   * Each create call captures the provider fields as they are now, so every provider is assigned
   * before the statements that pass it. Swapping a list with the adapter that consumes it would
   * pass null into that adapter's factory.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.bountyMK4ModelProvider = DoubleCheck.provider(BountyMK4Model_Factory.create(repositoryManagerProvider));
    // The view is neither copied nor wrapped: every get returns the instance set on the builder.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // This one LuckType list is handed to the adapter factory, to the presenter and, in inject, to
    // the activity's leftList, so all three receive the same List instance.
    this.provideListProvider = DoubleCheck.provider(BountyMK4Module1_ProvideListFactory.create(builder.bountyMK4Module1));
    this.provide1AdapterProvider = DoubleCheck.provider(BountyMK4Module1_Provide1AdapterFactory.create(builder.bountyMK4Module1, provideListProvider));
    this.provideLis1tProvider = DoubleCheck.provider(BountyMK4Module1_ProvideLis1tFactory.create(builder.bountyMK4Module1));
    this.provideAdapter1Provider = DoubleCheck.provider(BountyMK4Module1_ProvideAdapter1Factory.create(builder.bountyMK4Module1, provideLis1tProvider));
    this.provideList2Provider = DoubleCheck.provider(BountyMK4Module1_ProvideList2Factory.create(builder.bountyMK4Module1));
    this.provideAdapter2Provider = DoubleCheck.provider(BountyMK4Module1_ProvideAdapter2Factory.create(builder.bountyMK4Module1, provideList2Provider));
    // Created last since it depends on all ten providers. The model provider is cast to a raw
    // Provider, which is why unchecked and rawtypes warnings are suppressed.
    this.bountyMK4PresenterProvider = DoubleCheck.provider(BountyMK4Presenter_Factory.create((Provider) bountyMK4ModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provide1AdapterProvider, provideLis1tProvider, provideAdapter1Provider, provideList2Provider, provideAdapter2Provider));
  }

  @Override
  public void inject(BountyMK4Activity activity) {
    injectBountyMK4Activity(activity);
  }

  /**
   * The presenter is fetched first, which triggers creation of the model and of the lists and
   * adapters it takes. The following gets return those same memoized objects, and repeated inject
   * calls on one component reuse them as well.
   */
  private BountyMK4Activity injectBountyMK4Activity(BountyMK4Activity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, bountyMK4PresenterProvider.get());
    BountyMK4Activity_MembersInjector.injectLeftList(instance, provideListProvider.get());
    BountyMK4Activity_MembersInjector.injectSkuAdapter(instance, provide1AdapterProvider.get());
    BountyMK4Activity_MembersInjector.injectRecordAdapter(instance, provideAdapter1Provider.get());
    BountyMK4Activity_MembersInjector.injectPitList(instance, provideList2Provider.get());
    BountyMK4Activity_MembersInjector.injectPitAdapter(instance, provideAdapter2Provider.get());
    return instance;
  }

  /**
   * Both setters reject null immediately through checkNotNull. Calling one again replaces the
   * earlier value, and nothing is built until build.
   */
  private static final class Builder implements BountyMK4Component.Builder {
    private AppComponent appComponent;

    private BountyMK4Contract.View view;

    private BountyMK4Module1 bountyMK4Module1;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(BountyMK4Contract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BountyMK4Component build() {
      // With no module setter on this builder, the field is always null here, so a
      // default-constructed module is used every time.
      if (bountyMK4Module1 == null) {
        this.bountyMK4Module1 = new BountyMK4Module1();
      }
      // Required inputs are checked only at build, and a missing one raises IllegalStateException
      // naming its type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(BountyMK4Contract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerBountyMK4Component(this);
    }
  }

  /**
   * Each get asks the AppComponent afresh, and a null repository manager becomes a
   * NullPointerException with the message below.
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
   * Delegates to appComponent.rxErrorHandler() on every get, with the same null check.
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
   * Delegates to appComponent.appManager() on every get; a null result throws rather than reaching
   * the presenter.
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
