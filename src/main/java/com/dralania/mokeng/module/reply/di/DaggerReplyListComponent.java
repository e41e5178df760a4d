/*
 * Builds the dependency graph for the reply-list screen and fills the activity's presenter and
 * adapter fields. Builder.build() requires an AppComponent and a view, and initialize() then links
 * the providers. The model, reply list, adapter and presenter are memoized by DoubleCheck, so one
 * component creates each of them once. The adapter and presenter both draw on the single list.
 * Unlike the detail screen, the presenter also receives AppComponent's extras cache, typed as
 * Cache<String, Object>. That cache and the other app-wide services are fetched from AppComponent
 * on every get() rather than stored here.
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.reply.ReplyListActivity;
import com.dralania.mokeng.module.reply.ReplyListActivity_MembersInjector;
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
 * Wires ReplyListActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerReplyListComponent implements ReplyListComponent {
  /**
   * Used only by the model factory to reach AppComponent's repository manager.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<ReplyListModel> replyListModelProvider;

  private Provider<ReplyListContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized reply list. The same provider goes to the adapter factory and the presenter factory,
   * so both work on one list.
   */
  private Provider<List<Reply>> provideList1Provider;

  private Provider<InteractionReplyAdapter> provideAdapter1Provider;

  /**
   * Unmemoized wrapper over AppComponent.extras(). It is passed only to the presenter factory.
   */
  private CacheProvider cacheProvider;

  private Provider<ReplyListPresenter> replyListPresenterProvider;

  /**
   * Private: only Builder.build() calls this, after the null checks.
   */
  private DaggerReplyListComponent(Builder builder) {
    initialize(builder);
  }

  public static ReplyListComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The cache and list providers are assigned near the top because later factories take them as
   * arguments. A field read before its assignment would pass null into a factory.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.cacheProvider = new CacheProvider(builder.appComponent);
    this.provideList1Provider = DoubleCheck.provider(ReplyListModule1_ProvideList1Factory.create(builder.replyListModule1));
    this.replyListModelProvider = DoubleCheck.provider(ReplyListModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The raw cast turns off generic type checking for the list argument, so a mismatch would not
    // be reported at compile time.
    this.provideAdapter1Provider = DoubleCheck.provider(ReplyListModule1_ProvideAdapter1Factory.create(builder.replyListModule1, (Provider) provideList1Provider));
    // The seventh argument, the cache provider, is what sets this presenter apart from the detail
    // screen's. The other arguments are the memoized model, list and adapter plus the view and the
    // app-wide services.
    this.replyListPresenterProvider = DoubleCheck.provider(ReplyListPresenter_Factory.create((Provider) replyListModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, (Provider) provideList1Provider, (Provider) provideAdapter1Provider, cacheProvider));
  }

  @Override
  public void inject(ReplyListActivity activity) {
    injectReplyListActivity(activity);
  }

  /**
   * Only the presenter and adapter are injected here; the activity reaches the list through the
   * adapter or presenter, if at all. Both providers are memoized, so repeated inject() calls hand
   * out the same objects.
   */
  private ReplyListActivity injectReplyListActivity(ReplyListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, replyListPresenterProvider.get());
    ReplyListActivity_MembersInjector.injectMAdapter(instance, provideAdapter1Provider.get());
    return instance;
  }

  private static final class Builder implements ReplyListComponent.Builder {
    private ReplyListModule1 replyListModule1;

    private AppComponent appComponent;

    private ReplyListContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ReplyListContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ReplyListComponent build() {
      // No module setter is present, so this always creates a default module.
      if (replyListModule1 == null) {
        this.replyListModule1 = new ReplyListModule1();
      }
      // The setters reject null, so these two checks catch only a required setter that was
      // skipped.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ReplyListContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerReplyListComponent(this);
    }
  }

  /**
   * Calls AppComponent.repositoryManager() on every get() and throws a NullPointerException if it
   * returns null.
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
   * Calls AppComponent.rxErrorHandler() on every get() and rejects null.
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
   * Calls AppComponent.appManager() on every get() and rejects null.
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
   * Each get() returns whatever AppComponent.extras() gives, with no caching here. A null result
   * throws a NullPointerException with the message below.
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
