/*
 * Builds the graph for ProtoListFragment, a list of CommentProduct items. The builder takes
 * AppComponent and the fragment's view, initialize creates the providers, and inject hands the
 * fragment its presenter and adapter. The model, list, adapter and presenter are memoized by
 * DoubleCheck. The repository manager, error handler and app manager are read from AppComponent
 * whenever a provider asks. build must succeed before inject can run, since both required inputs
 * are checked there.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.newversion.ProtoListFragment;
import com.dralania.mokeng.module.newversion.ProtoListFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires ProtoListFragment. The list and its adapter are cached per component, so the presenter and the
 * fragment hold the same CommentProductAdapter over the same List.
 */
public final class DaggerProtoListComponent implements ProtoListComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<ProtoListModel> modelProvider;

  private Provider<ProtoListContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * The fragment reaches this list only through the adapter built on it; the presenter receives
   * the list itself.
   */
  private Provider<List<CommentProduct>> provideListProvider;

  /**
   * Created after provideListProvider is assigned, since its factory keeps the list provider it is
   * given.
   */
  private Provider<CommentProductAdapter> provideAdapterProvider;

  /**
   * One presenter per component, built from the model, view, error handler, app manager, list and
   * adapter.
   */
  private Provider<ProtoListPresenter> presenterProvider;

  private DaggerProtoListComponent(Builder builder) {
    initialize(builder);
  }

  public static ProtoListComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.modelProvider = DoubleCheck.provider(ProtoListModel_Factory.create(repositoryManagerProvider));
    // builder.view is non-null here because build() rejects a missing view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(ProtoListModule2_ProvideListFactory.create(builder.protoListModule2));
    this.provideAdapterProvider = DoubleCheck.provider(ProtoListModule2_ProvideAdapterFactory.create(builder.protoListModule2, provideListProvider));
    this.presenterProvider = DoubleCheck.provider(ProtoListPresenter_Factory.create((Provider) modelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(ProtoListFragment fragment) {
    injectProtoListFragment(fragment);
  }

  /**
   * Sets the presenter first through the base fragment injector, then the adapter. Both come from
   * cached providers, so calling inject again on this component hands over the same instances.
   */
  private ProtoListFragment injectProtoListFragment(ProtoListFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    ProtoListFragment_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements ProtoListComponent.Builder {
    /**
     * There is no setter for it in this builder, so build always falls back to a new
     * ProtoListModule2.
     */
    private ProtoListModule2 protoListModule2;

    private AppComponent appComponent;

    private ProtoListContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here at once; the checks in build catch only setters that were never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProtoListContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProtoListComponent build() {
      if (protoListModule2 == null) {
        this.protoListModule2 = new ProtoListModule2();
      }
      // Example: builder().view(v).build() throws IllegalStateException naming AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ProtoListContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerProtoListComponent(this);
    }
  }

  /**
   * Like the other two wrappers, it asks AppComponent on every get and throws NullPointerException
   * with the message below when the answer is null.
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
