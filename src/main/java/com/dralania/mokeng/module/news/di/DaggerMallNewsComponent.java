/*
 * Builds the news-list graph for MallNewsFragment. The Builder takes the view and AppComponent,
 * creates a default MallNewsModule2, and checks both values in build(). initialize creates four
 * uncached AppComponent wrappers for the repository manager, error handler, app manager and extras
 * cache. It then creates a cached model, a cached NewsInfo list from the module, a cached adapter
 * over that list and a cached presenter over all of them. inject fills the fragment's mPresenter
 * through the library BaseFragment injector and its mAdapter through the fragment's own injector.
 */
package com.dralania.mokeng.module.news.di;

import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.MallNewsFragment;
import com.dralania.mokeng.module.news.MallNewsFragment_MembersInjector;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter;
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
 * Wires MallNewsFragment (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerMallNewsComponent implements MallNewsComponent {
  /**
   * Kept in a field here, and assigned before the model factory that captures it.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<MallNewsModel> mallNewsModelProvider;

  private Provider<MallNewsContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Both the adapter factory and the presenter factory are handed this provider.
   */
  private Provider<List<NewsInfo>> provideListProvider;

  private Provider<MallNewsAdapter> provideAdapterProvider;

  /**
   * Wraps AppComponent.extras(); only the presenter factory receives it.
   */
  private CacheProvider cacheProvider;

  /**
   * Its first get(), from injectMallNewsFragment, constructs the presenter and every cached
   * dependency it needs.
   */
  private Provider<MallNewsPresenter> mallNewsPresenterProvider;

  /**
   * Only Builder.build() calls this, after its null checks.
   */
  private DaggerMallNewsComponent(Builder builder) {
    initialize(builder);
  }

  public static MallNewsComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The wrappers and the list are assigned before any factory that captures them. The factories
    // keep the provider references, so a field still null at that point would stay null inside
    // them.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.cacheProvider = new CacheProvider(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(MallNewsModule2_ProvideListFactory.create(builder.mallNewsModule2));
    this.mallNewsModelProvider = DoubleCheck.provider(MallNewsModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // Created after provideListProvider so the adapter factory captures a real provider. The raw
    // cast drops its generic type.
    this.provideAdapterProvider = DoubleCheck.provider(MallNewsModule2_ProvideAdapterFactory.create(builder.mallNewsModule2, (Provider) provideListProvider));
    // Receives seven providers, and every one is assigned above. The list and adapter passed here
    // are the same cached providers the fragment's adapter is drawn from.
    this.mallNewsPresenterProvider = DoubleCheck.provider(MallNewsPresenter_Factory.create((Provider) mallNewsModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider));
  }

  @Override
  public void inject(MallNewsFragment fragment) {
    injectMallNewsFragment(fragment);
  }

  private MallNewsFragment injectMallNewsFragment(MallNewsFragment instance) {
    // Both members come from cached providers, so their order does not change which instances are
    // injected.
    BaseFragment_MembersInjector.injectMPresenter(instance, mallNewsPresenterProvider.get());
    MallNewsFragment_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements MallNewsComponent.Builder {
    private MallNewsModule2 mallNewsModule2;

    private AppComponent appComponent;

    private MallNewsContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(MallNewsContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MallNewsComponent build() {
      // No method here sets the module, so a new MallNewsModule2 is always created.
      if (mallNewsModule2 == null) {
        this.mallNewsModule2 = new MallNewsModule2();
      }
      // Missing values are reported in this order: appComponent, then view.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(MallNewsContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMallNewsComponent(this);
    }
  }

  /**
   * Each get() calls AppComponent.repositoryManager() again and throws NullPointerException with
   * this message if it returns null.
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
   * Same pattern for AppComponent.rxErrorHandler().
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
   * Same pattern for AppComponent.appManager().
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
   * Same pattern for AppComponent.extras(), the string-keyed cache.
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
