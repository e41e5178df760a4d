/*
 * Builds the dependency graph for the reply-detail screen. It fills three activity fields: the
 * presenter, the child-reply adapter and the reply list. Builder.build() checks that an
 * AppComponent and a view were given, and the constructor wires all providers in initialize(). The
 * model, reply list, adapter and presenter are memoized by DoubleCheck. Because of that, the list
 * the activity holds is the same object the adapter and presenter were built with, so a change
 * made through one is visible through the others. App-wide services are read from AppComponent on
 * each get().
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.reply.ReplyDetailActivity;
import com.dralania.mokeng.module.reply.ReplyDetailActivity_MembersInjector;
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
 * Wires ReplyDetailActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerReplyDetailComponent implements ReplyDetailComponent {
  /**
   * Feeds AppComponent's repository manager to the model factory only.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<ReplyDetailModel> replyDetailModelProvider;

  private Provider<ReplyDetailContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized reply list. It is passed to the adapter factory and the presenter factory, and read
   * by inject(), so all three get one list per component.
   */
  private Provider<List<Reply>> provideList1Provider;

  private Provider<InteractionReplyAdapter> provideAdapter1Provider;

  private Provider<ReplyDetailPresenter> replyDetailPresenterProvider;

  /**
   * Reached only through Builder.build(), which has already rejected a missing AppComponent or
   * view.
   */
  private DaggerReplyDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static ReplyDetailComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The list provider is set before the adapter and presenter factories that take it, and the
   * adapter provider before the presenter factory. Reordering these lines would pass null fields
   * into those factories.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.provideList1Provider = DoubleCheck.provider(ReplyDetailModule1_ProvideList1Factory.create(builder.replyDetailModule1));
    this.replyDetailModelProvider = DoubleCheck.provider(ReplyDetailModel_Factory.create(repositoryManagerProvider));
    // Every get() returns the view given to the Builder; it is never rebuilt.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The raw cast removes generic checking on the list argument, so a type mismatch here would
    // not be caught when compiling.
    this.provideAdapter1Provider = DoubleCheck.provider(ReplyDetailModule1_ProvideAdapter1Factory.create(builder.replyDetailModule1, (Provider) provideList1Provider));
    // Takes the memoized model, list and adapter providers, so the presenter's list and adapter
    // are the ones inject() hands to the activity.
    this.replyDetailPresenterProvider = DoubleCheck.provider(ReplyDetailPresenter_Factory.create((Provider) replyDetailModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, (Provider) provideList1Provider, (Provider) provideAdapter1Provider));
  }

  @Override
  public void inject(ReplyDetailActivity activity) {
    injectReplyDetailActivity(activity);
  }

  /**
   * Injects three fields from memoized providers. The order of the calls does not affect identity:
   * the list placed in the activity is the same instance the adapter and presenter hold.
   */
  private ReplyDetailActivity injectReplyDetailActivity(ReplyDetailActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, replyDetailPresenterProvider.get());
    ReplyDetailActivity_MembersInjector.injectChildrenAdapter(instance, provideAdapter1Provider.get());
    ReplyDetailActivity_MembersInjector.injectMList(instance, provideList1Provider.get());
    return instance;
  }

  private static final class Builder implements ReplyDetailComponent.Builder {
    private ReplyDetailModule1 replyDetailModule1;

    private AppComponent appComponent;

    private ReplyDetailContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ReplyDetailContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ReplyDetailComponent build() {
      // No setter for the module is shown on this Builder, so build() always creates a default
      // module here.
      if (replyDetailModule1 == null) {
        this.replyDetailModule1 = new ReplyDetailModule1();
      }
      // The setters already reject null, so this fires only when appComponent(...) was never
      // called. The view check below covers a missing view(...) call in the same way.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ReplyDetailContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerReplyDetailComponent(this);
    }
  }

  /**
   * Asks AppComponent for the repository manager on every get(). A null result throws a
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
   * Reads AppComponent.rxErrorHandler() on each call and rejects null.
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
   * Reads AppComponent.appManager() on each call and rejects null.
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
