/*
 * Builds the graph for ProtoListFragment2, a news list shown through MallNewsAdapter1. The builder
 * takes AppComponent and the fragment's view, initialize creates the providers, and inject gives
 * the fragment its presenter and adapter. The list, adapter, model and presenter come from
 * ProtoListModule32 or their own factories and are memoized by DoubleCheck. The repository
 * manager, error handler, app manager and extras cache are read from AppComponent whenever asked,
 * and the presenter is the only consumer of the extras cache.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1;
import com.dralania.mokeng.module.newversion.ProtoListFragment2;
import com.dralania.mokeng.module.newversion.ProtoListFragment2_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires ProtoListFragment2. The list and its adapter are cached per component, so the presenter and the
 * fragment hold the same MallNewsAdapter1 over the same List.
 */
public final class DaggerProtoListComponent2 implements ProtoListComponent2 {
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * DoubleCheck keeps the first ProtoListModel2 built, so the presenter always gets the same model
   * within one component.
   */
  private Provider<ProtoListModel2> modelProvider;

  private Provider<ProtoListContract2.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Wraps AppComponent.extras() with no cache of its own between gets; it is passed only to the
   * presenter.
   */
  private ExtrasProvider extrasProvider;

  /**
   * The fragment never receives this list directly. It sees it only through the adapter, while the
   * presenter gets both.
   */
  private Provider<List<NewsInfo>> provideListProvider;

  private Provider<MallNewsAdapter1> provideAdapterProvider;

  private Provider<ProtoListPresenter2> presenterProvider;

  private DaggerProtoListComponent2(Builder builder) {
    initialize(builder);
  }

  public static ProtoListComponent2.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.modelProvider = DoubleCheck.provider(ProtoListModel2_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.extrasProvider = new ExtrasProvider(builder.appComponent);
    // The list provider is assigned before the adapter's factory is created on the next line,
    // because that factory keeps the provider object it receives; in the reverse order it would
    // hold null.
    this.provideListProvider = DoubleCheck.provider(ProtoListModule32_ProvideListFactory.create(builder.protoListModule32));
    this.provideAdapterProvider = DoubleCheck.provider(ProtoListModule32_ProvideAdapterFactory.create(builder.protoListModule32, provideListProvider));
    // Seven inputs in the factory's order: model, view, error handler, app manager, extras, list
    // and adapter. The list and adapter providers are the same cached ones the fragment's adapter
    // comes from.
    this.presenterProvider = DoubleCheck.provider(ProtoListPresenter2_Factory.create((Provider) modelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, extrasProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(ProtoListFragment2 fragment) {
    injectProtoListFragment2(fragment);
  }

  /**
   * Sets the presenter through the base fragment injector, then the adapter. A second inject on
   * this component gets the same presenter and adapter.
   */
  private ProtoListFragment2 injectProtoListFragment2(ProtoListFragment2 instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    ProtoListFragment2_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements ProtoListComponent2.Builder {
    /**
     * There is no setter for it here, so build always creates a default ProtoListModule32.
     */
    private ProtoListModule32 protoListModule32;

    private AppComponent appComponent;

    private ProtoListContract2.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Null fails here with NullPointerException; the checks in build cover only setters that
      // were never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProtoListContract2.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProtoListComponent2 build() {
      if (protoListModule32 == null) {
        this.protoListModule32 = new ProtoListModule32();
      }
      // Example: builder().view(v).build() stops here with an IllegalStateException naming
      // AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ProtoListContract2.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerProtoListComponent2(this);
    }
  }

  /**
   * Reads AppComponent.repositoryManager() on every get. This and the other wrappers throw
   * NullPointerException with the message below when AppComponent answers null.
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

  private static class ExtrasProvider implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    ExtrasProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
