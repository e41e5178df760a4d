/*
 * Builds the dependency graph for the new-reply screen, which injects only a presenter.
 * Builder.build() checks that the AppComponent and view are present and creates the component, and
 * initialize() wires the providers. The presenter is built from a memoized model, the view, and
 * the error handler and app manager read from AppComponent. There is no module, list or adapter in
 * this graph, so the Builder has nothing to default. The model and presenter are each created once
 * per component.
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.reply.ReplyNewActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires ReplyNewActivity (written by hand in the form Dagger generates, like DaggerProtoListComponent1).
 * Scoped bindings are cached per component instance, so the view and the presenter share one list
 * and adapter.
 */
public final class DaggerReplyNewComponent implements ReplyNewComponent {
  /**
   * Passed to the model factory so the model can reach AppComponent's repository manager.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<ReplyNewModel> replyNewModelProvider;

  private Provider<ReplyNewContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized presenter provider. The first get() builds the presenter and later calls return it.
   */
  private Provider<ReplyNewPresenter> replyNewPresenterProvider;

  /**
   * Called only from Builder.build(), once the AppComponent and view are known to be non-null.
   */
  private DaggerReplyNewComponent(Builder builder) {
    initialize(builder);
  }

  public static ReplyNewComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The repository wrapper is created before the model factory that takes it. Every provider
   * passed to the presenter factory is assigned above that line.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.replyNewModelProvider = DoubleCheck.provider(ReplyNewModel_Factory.create(repositoryManagerProvider));
    // Wraps the view given to the Builder; each get() returns that same object.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The raw cast on the model provider disables generic checking for that argument, so a model
    // type mismatch would not be reported at compile time.
    this.replyNewPresenterProvider = DoubleCheck.provider(ReplyNewPresenter_Factory.create((Provider) replyNewModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider));
  }

  @Override
  public void inject(ReplyNewActivity activity) {
    injectReplyNewActivity(activity);
  }

  /**
   * The presenter is the only field this component injects.
   */
  private ReplyNewActivity injectReplyNewActivity(ReplyNewActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, replyNewPresenterProvider.get());
    return instance;
  }

  private static final class Builder implements ReplyNewComponent.Builder {
    private AppComponent appComponent;

    private ReplyNewContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ReplyNewContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ReplyNewComponent build() {
      // appComponent(...) already rejects null, so this catches only a missing call. The view
      // check below works the same way for view(...).
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ReplyNewContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerReplyNewComponent(this);
    }
  }

  /**
   * No memoization: each get() asks AppComponent again and throws a NullPointerException if the
   * answer is null.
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
   * Reads AppComponent.rxErrorHandler() on each get() and rejects null.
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
   * Reads AppComponent.appManager() on each get() and rejects null.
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
