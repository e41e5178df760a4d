/*
 * Builds the object graph for a ProtoListFragment1 and injects its presenter, two adapters and a
 * type list, taking shared services from an AppComponent. The Builder collects the AppComponent
 * and view, then the constructor runs initialize once to link all providers. inject then reads
 * from those providers into the fragment. DoubleCheck-wrapped providers create their value on the
 * first get and return that same object afterwards for this component instance. So the presenter
 * and the fragment receive the same adapters and lists. The AppComponent-backed providers call
 * into the AppComponent on each get.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.newversion.ProtoListFragment1;
import com.dralania.mokeng.module.newversion.ProtoListFragment1_MembersInjector;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerProtoListComponent1 implements ProtoListComponent1 {
  /**
   * Not wrapped in DoubleCheck, but it is only read through the single-instance model provider, so
   * the repository manager is fetched once per component.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<ProtoListModel1> protoListModel1Provider;

  private Provider<ProtoListContract1.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * One list object per component: the same object is handed to the presenter factory and to the
   * CommentProductAdapter factory.
   */
  private Provider<List<CommentProduct>> provideListProvider;

  private Provider<CommentProductAdapter> provideAdapterProvider;

  /**
   * The list passed to the type adapter factory, to the presenter, and to the fragment's typeList
   * field is this single object.
   */
  private Provider<List<AuctionProductType>> provideList3Provider;

  private Provider<MoliTypeAdapter2> provideAdapter3Provider;

  private Provider<ProtoListPresenter1> protoListPresenter1Provider;

  private DaggerProtoListComponent1(Builder builder) {
    initialize(builder);
  }

  public static ProtoListComponent1.Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before any provider that takes it as an argument, for example
   * provideListProvider before provideAdapterProvider, and everything before
   * protoListPresenter1Provider. Reordering would pass a still-null field into a factory, and it
   * would fail on the first get.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.protoListModel1Provider = DoubleCheck.provider(ProtoListModel1_Factory.create(repositoryManagerProvider));
    // The view is not created here; the instance given to the Builder is returned as is on every
    // get.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(ProtoListModule12_ProvideListFactory.create(builder.protoListModule12));
    this.provideAdapterProvider = DoubleCheck.provider(ProtoListModule12_ProvideAdapterFactory.create(builder.protoListModule12, provideListProvider));
    this.provideList3Provider = DoubleCheck.provider(ProtoListModule12_ProvideList3Factory.create(builder.protoListModule12));
    this.provideAdapter3Provider = DoubleCheck.provider(ProtoListModule12_ProvideAdapter3Factory.create(builder.protoListModule12, provideList3Provider));
    // The raw Provider casts drop the generic types so these two providers fit the factory's
    // parameter types. The presenter is made once per component.
    this.protoListPresenter1Provider = DoubleCheck.provider(ProtoListPresenter1_Factory.create((Provider) protoListModel1Provider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider, (Provider) provideAdapter3Provider, provideList3Provider));
  }

  @Override
  public void inject(ProtoListFragment1 fragment) {
    // Repeated calls on one component inject the same presenter and adapters, since all four
    // providers used are single-instance.
    injectProtoListFragment1(fragment);
  }

  private ProtoListFragment1 injectProtoListFragment1(ProtoListFragment1 instance) {
    // The first get here also creates the model, both lists and both adapters, because the
    // presenter depends on them. The later gets then return those cached objects.
    BaseFragment_MembersInjector.injectMPresenter(instance, protoListPresenter1Provider.get());
    ProtoListFragment1_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    ProtoListFragment1_MembersInjector.injectTypeAdapter(instance, provideAdapter3Provider.get());
    ProtoListFragment1_MembersInjector.injectTypeList(instance, provideList3Provider.get());
    return instance;
  }

  /**
   * appComponent and view are required. ProtoListModule12 is filled in by build.
   */
  private static final class Builder implements ProtoListComponent1.Builder {
    private ProtoListModule12 protoListModule12;

    private AppComponent appComponent;

    private ProtoListContract1.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails here with NullPointerException, not later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProtoListContract1.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProtoListComponent1 build() {
      // No method in this Builder assigns the module, so build always creates a new
      // ProtoListModule12.
      if (protoListModule12 == null) {
        this.protoListModule12 = new ProtoListModule12();
      }
      // This catches a setter that was never called, which the NullPointerException check inside
      // the setter cannot see. It fails with IllegalStateException naming the missing type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ProtoListContract1.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerProtoListComponent1(this);
    }
  }

  /**
   * Calls repositoryManager() on the AppComponent on every get. A null result becomes a
   * NullPointerException with the given message.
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
   * Asks the AppComponent on each get and rejects a null result in the same way.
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
   * Asks the AppComponent for its AppManager on each get and throws NullPointerException if that
   * is null.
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
