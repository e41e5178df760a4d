/*
 * Builds the news-detail graph and injects it into NewsDetailActivity. The Builder takes the view
 * and AppComponent, supplies a NewsDetailModule2, and rejects a build missing either value.
 * initialize wraps AppComponent's repository manager, error handler and app manager as uncached
 * providers, then creates a cached model and a cached Reply list from the module. It also creates
 * a cached InteractionReplyAdapter over that list, and a cached presenter from all of these; no
 * extras cache is wired in. inject sets three activity members: the presenter, the reply list
 * itself and the adapter, stored as childrenAdapter.
 */
package com.dralania.mokeng.module.news.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.news.NewsDetailActivity;
import com.dralania.mokeng.module.news.NewsDetailActivity_MembersInjector;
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
 * Wires NewsDetailActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerNewsDetailComponent implements NewsDetailComponent {
  /**
   * Assigned first in initialize because the model factory captures it.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<NewsDetailModel> newsDetailModelProvider;

  private Provider<NewsDetailContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Read by the adapter factory, the presenter factory and injectNewsDetailActivity.
   */
  private Provider<List<Reply>> provideListProvider;

  /**
   * Depends on provideListProvider and must be created after it.
   */
  private Provider<InteractionReplyAdapter> provideAdapterProvider;

  /**
   * Constructed on the first inject; later injects on this component reuse the same presenter.
   */
  private Provider<NewsDetailPresenter> newsDetailPresenterProvider;

  /**
   * Private, so the builder's checks always precede initialize.
   */
  private DaggerNewsDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static NewsDetailComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    // The list provider is set before the adapter and presenter factories capture it. The list
    // object is not created until one of them first calls get().
    this.provideListProvider = DoubleCheck.provider(NewsDetailModule2_ProvideListFactory.create(builder.newsDetailModule2));
    this.newsDetailModelProvider = DoubleCheck.provider(NewsDetailModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The raw cast passes the list provider without its type argument.
    this.provideAdapterProvider = DoubleCheck.provider(NewsDetailModule2_ProvideAdapterFactory.create(builder.newsDetailModule2, (Provider) provideListProvider));
    // Assigned last, since the factory holds every provider it receives.
    this.newsDetailPresenterProvider = DoubleCheck.provider(NewsDetailPresenter_Factory.create((Provider) newsDetailModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, (Provider) provideListProvider, (Provider) provideAdapterProvider));
  }

  @Override
  public void inject(NewsDetailActivity activity) {
    injectNewsDetailActivity(activity);
  }

  private NewsDetailActivity injectNewsDetailActivity(NewsDetailActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, newsDetailPresenterProvider.get());
    // The activity gets the same List object that the adapter and presenter were built with. Items
    // added through any of the three references therefore appear in all of them.
    NewsDetailActivity_MembersInjector.injectMList(instance, provideListProvider.get());
    // The adapter goes into the field named childrenAdapter, not mAdapter as in the other
    // components.
    NewsDetailActivity_MembersInjector.injectChildrenAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements NewsDetailComponent.Builder {
    private NewsDetailModule2 newsDetailModule2;

    private AppComponent appComponent;

    private NewsDetailContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(NewsDetailContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NewsDetailComponent build() {
      // No setter exists for the module, so build() always creates a new NewsDetailModule2.
      if (newsDetailModule2 == null) {
        this.newsDetailModule2 = new NewsDetailModule2();
      }
      // appComponent is checked before view, so that is the failure reported when both are
      // missing.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(NewsDetailContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerNewsDetailComponent(this);
    }
  }

  /**
   * Each get() calls AppComponent.repositoryManager() again and throws NullPointerException with
   * this message on a null result.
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
}
