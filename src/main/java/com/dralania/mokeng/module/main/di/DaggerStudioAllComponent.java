/*
 * Wires the studio listing screen with Dagger. The builder collects an AppComponent and the
 * screen's view, initialize turns them into a graph of providers, and inject hands the activity
 * its presenter and two adapters. The model, presenter, both lists and both adapters are wrapped
 * in DoubleCheck, so one component makes at most one of each, and the activity and presenter
 * receive the same adapter objects. The error handler and app manager are fetched from the
 * AppComponent each time their provider is asked.
 */
package com.dralania.mokeng.module.main.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.main.StudioAllActivity;
import com.dralania.mokeng.module.main.StudioAllActivity_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerStudioAllComponent implements StudioAllComponent {
  private Provider<StudioAllModel> studioAllModelProvider;

  private Provider<StudioAllContract.View> viewProvider;

  // Not wrapped in DoubleCheck, unlike most providers here: each get() asks the AppComponent again
  // instead of caching.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  private Provider<List<StudioCategory>> provideListProvider;

  private Provider<MallStudioTypeAdapter> provideAdapterProvider;

  private Provider<List<StudioInfo>> provideList1Provider;

  private Provider<MallStudioDetailAdapter> provideAdapter1Provider;

  private Provider<StudioAllPresenter> studioAllPresenterProvider;

  private DaggerStudioAllComponent(Builder builder) {
    initialize(builder);
  }

  public static StudioAllComponent.Builder builder() {
    return new Builder();
  }

  // Order matters: each create() call captures the provider objects passed to it, so a provider
  // must be assigned before anything that depends on it; moving a list provider below its adapter
  // would hand the adapter factory null.
  private void initialize(final Builder builder) {
    this.studioAllModelProvider = DoubleCheck.provider(StudioAllModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    this.provideListProvider = DoubleCheck.provider(StudioAllModule1_ProvideListFactory.create(builder.studioAllModule1));
    this.provideAdapterProvider = DoubleCheck.provider(StudioAllModule1_ProvideAdapterFactory.create(builder.studioAllModule1, provideListProvider));
    this.provideList1Provider = DoubleCheck.provider(StudioAllModule1_ProvideList1Factory.create(builder.studioAllModule1));
    this.provideAdapter1Provider = DoubleCheck.provider(StudioAllModule1_ProvideAdapter1Factory.create(builder.studioAllModule1, provideList1Provider));
    // The raw Provider cast lets Provider<StudioAllModel> pass where
    // Provider<StudioAllContract.Model> is declared, since Java generics are invariant. The
    // presenter gets the same list and adapter providers the activity uses, which is what makes
    // them share instances.
    this.studioAllPresenterProvider = DoubleCheck.provider(StudioAllPresenter_Factory.create((Provider) studioAllModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, provideListProvider, provideAdapterProvider, provideList1Provider, provideAdapter1Provider));
  }

  @Override
  public void inject(StudioAllActivity activity) {
    injectStudioAllActivity(activity);
  }

  // Because the presenter and adapter providers are scoped, injecting two activities from one
  // component gives both the same presenter and adapters.
  private StudioAllActivity injectStudioAllActivity(StudioAllActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, studioAllPresenterProvider.get());
    StudioAllActivity_MembersInjector.injectTypeAdapter(instance, provideAdapterProvider.get());
    StudioAllActivity_MembersInjector.injectDetailAdapter(instance, provideAdapter1Provider.get());
    return instance;
  }

  private static final class Builder implements StudioAllComponent.Builder {
    private StudioAllModule1 studioAllModule1;

    private AppComponent appComponent;

    private StudioAllContract.View view;

    @Override
    public StudioAllComponent build() {
      // The builder has no setter for the module, so build always creates a default
      // StudioAllModule1; the app component and view have no default and must be set before build.
      if (this.studioAllModule1 == null) {
        this.studioAllModule1 = new StudioAllModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(StudioAllContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerStudioAllComponent(this);
    }

    @Override
    public Builder view(StudioAllContract.View view) {
      // Null is rejected here with a NullPointerException; a call that was never made is caught
      // later by build with an IllegalStateException instead.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Each call reaches through to the AppComponent; a null answer raises a NullPointerException
      // with this message instead of flowing into the model.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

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
