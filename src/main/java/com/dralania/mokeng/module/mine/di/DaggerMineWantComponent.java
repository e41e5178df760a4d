/*
 * Builds the dependencies of the wanted-items screen and injects them into MineWantActivity. The
 * Builder takes the view and AppComponent, creates a MineWantModule1 itself, and hands all three
 * to initialize. That method wraps AppComponent services as providers and makes a cached model. It
 * also makes a cached HistoryBrowse list from the module and a cached WantAdapter built over that
 * list's provider. A cached presenter is built from all of these; no extras cache is wired in.
 * inject sets mPresenter through the base activity injector and mAdapter through the activity's
 * own injector.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse;
import com.dralania.mokeng.module.mine.MineWantActivity;
import com.dralania.mokeng.module.mine.MineWantActivity_MembersInjector;
import com.dralania.mokeng.module.mine.adapter.WantAdapter;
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
 * Wires MineWantActivity. Written by hand in the form Dagger generates for MineWantComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the activity share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMineWantComponent implements MineWantComponent {
  // Built over an inline repository-manager wrapper and first constructed together with the
  // presenter.
  private Provider<MineWantModel> mineWantModelProvider;

  // Returns the view given to the builder, unchanged, on each call.
  private Provider<MineWantContract.View> viewProvider;

  // Not cached. Each get() queries AppComponent again.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  // Passed to both the adapter factory and the presenter factory. Caching makes them hold one List
  // of HistoryBrowse entries.
  private Provider<List<HistoryBrowse>> provideListProvider;

  // Needs provideListProvider to be set before it is created.
  private Provider<WantAdapter> provideAdapterProvider;

  // The first get(), from injectMineWantActivity, constructs the presenter together with the
  // model, list and adapter.
  private Provider<MineWantPresenter> mineWantPresenterProvider;

  // Only Builder.build() reaches this, after its null checks have passed.
  private DaggerMineWantComponent(Builder builder) {
    initialize(builder);
  }

  public static MineWantComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.mineWantModelProvider = DoubleCheck.provider(MineWantModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideListProvider = DoubleCheck.provider(MineWantModule1_ProvideListFactory.create(builder.mineWantModule1));
    // Only the list provider is handed over, so the list is created lazily on the first adapter or
    // presenter request.
    this.provideAdapterProvider = DoubleCheck.provider(MineWantModule1_ProvideAdapterFactory.create(builder.mineWantModule1, provideListProvider));
    // Assigned last because the factory stores the provider references passed in. The raw cast
    // drops the model provider's type argument.
    this.mineWantPresenterProvider = DoubleCheck.provider(MineWantPresenter_Factory.create((Provider) mineWantModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider));
  }

  @Override
  public void inject(MineWantActivity activity) {
    injectMineWantActivity(activity);
  }

  private MineWantActivity injectMineWantActivity(MineWantActivity instance) {
    // These two lines can run in either order. Both providers are cached, so the same presenter
    // and adapter result.
    BaseActivity_MembersInjector.injectMPresenter(instance, mineWantPresenterProvider.get());
    MineWantActivity_MembersInjector.injectMAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  private static final class Builder implements MineWantComponent.Builder {
    private MineWantModule1 mineWantModule1;

    private AppComponent appComponent;

    private MineWantContract.View view;

    @Override
    public MineWantComponent build() {
      // No setter exists for the module, so build() always creates a fresh MineWantModule1.
      if (this.mineWantModule1 == null) {
        this.mineWantModule1 = new MineWantModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(MineWantContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMineWantComponent(this);
    }

    @Override
    public Builder view(MineWantContract.View view) {
      // A null view is rejected here with NullPointerException, before build() runs.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Every get() re-reads AppComponent.repositoryManager() and throws NullPointerException with
  // this message on null.
  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Same pattern for AppComponent.rxErrorHandler().
  private static class AppComponentRxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    AppComponentRxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Same pattern for AppComponent.appManager().
  private static class AppComponentAppManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppComponentAppManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
