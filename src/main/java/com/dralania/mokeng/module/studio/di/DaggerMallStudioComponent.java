/*
 * Assembles the mall studio screen's dependencies and injects them into a fragment. The builder
 * collects the app-wide AppComponent and the screen's view. initialize turns these into a chain of
 * providers, and inject pulls the presenter and two adapters from that chain into the fragment.
 * The model, both lists, both adapters and the presenter are wrapped in DoubleCheck, so each is
 * built on first get and the same object is returned afterwards for this component instance. As a
 * result, the presenter and the fragment hold the very same adapter and list objects. build must
 * succeed, with appComponent and view set, before inject can be called.
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.MallStudioFragment;
import com.dralania.mokeng.module.studio.MallStudioFragment_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerMallStudioComponent implements MallStudioComponent {
  private Provider<MallStudioModel> mallStudioModelProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<MallStudioContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * The category list and the type adapter form one pair, and the StudioInfo list and the detail
   * adapter form another. Each adapter factory is handed its list's cached provider, so an adapter
   * wraps the same list object the presenter receives.
   */
  private Provider<List<StudioCategory>> provideListProvider;

  private Provider<MallStudioTypeAdapter> provideAdapterProvider;

  private Provider<List<StudioInfo>> provideList1Provider;

  private Provider<MallStudioDetailAdapter> provideAdapter1Provider;

  private Provider<MallStudioPresenter> mallStudioPresenterProvider;

  private DaggerMallStudioComponent(Builder builder) {
    initialize(builder);
  }

  public static MallStudioComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters here, because each factory stores the provider objects it is given when it is
    // created. Every provider must be assigned before any factory that takes it, or that factory
    // would hold null and fail on its first get.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.mallStudioModelProvider =
        DoubleCheck.provider(MallStudioModel_Factory.create(repositoryManagerProvider));
    // InstanceFactory returns the exact view given to the builder on every get, with no
    // construction step.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // Each of these module-backed providers reads builder.mallStudioModule1. build replaces a null
    // module with a new instance before construction, so the module is never null here.
    this.provideListProvider =
        DoubleCheck.provider(
            MallStudioModule1_ProvideListFactory.create(builder.mallStudioModule1));
    this.provideAdapterProvider =
        DoubleCheck.provider(
            MallStudioModule1_ProvideAdapterFactory.create(
                builder.mallStudioModule1, provideListProvider));
    this.provideList1Provider =
        DoubleCheck.provider(
            MallStudioModule1_ProvideList1Factory.create(builder.mallStudioModule1));
    this.provideAdapter1Provider =
        DoubleCheck.provider(
            MallStudioModule1_ProvideAdapter1Factory.create(
                builder.mallStudioModule1, provideList1Provider));
    // The raw Provider cast lets a Provider<MallStudioModel> stand in for the
    // Provider<MallStudioContract.Model> the factory declares. This is the unchecked conversion
    // that the annotation on initialize silences.
    this.mallStudioPresenterProvider =
        DoubleCheck.provider(
            MallStudioPresenter_Factory.create(
                (Provider) mallStudioModelProvider,
                viewProvider,
                rxErrorHandlerProvider,
                appManagerProvider,
                provideListProvider,
                provideAdapterProvider,
                provideList1Provider,
                provideAdapter1Provider));
  }

  @Override
  public void inject(MallStudioFragment fragment) {
    injectMallStudioFragment(fragment);
  }

  /**
   * Getting the presenter first builds the adapters through their cached providers. The two
   * adapter gets that follow then return those same instances, so the fragment and the presenter
   * share one type adapter and one detail adapter.
   */
  private MallStudioFragment injectMallStudioFragment(MallStudioFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mallStudioPresenterProvider.get());
    MallStudioFragment_MembersInjector.injectTypeAdapter(instance, provideAdapterProvider.get());
    MallStudioFragment_MembersInjector.injectDetailAdapter(instance, provideAdapter1Provider.get());
    return instance;
  }

  /**
   * Holds the inputs until build. The module has no setter, so it is only ever the default
   * instance that build creates.
   */
  private static final class Builder implements MallStudioComponent.Builder {
    private MallStudioModule1 mallStudioModule1;

    private AppComponent appComponent;

    private MallStudioContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails immediately with a NullPointerException, rather than being detected
      // later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(MallStudioContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MallStudioComponent build() {
      if (mallStudioModule1 == null) {
        this.mallStudioModule1 = new MallStudioModule1();
      }
      // A missing appComponent or view is reported as an IllegalStateException naming the missing
      // type. The module, by contrast, is silently defaulted.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(
            MallStudioContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerMallStudioComponent(this);
    }
  }

  /**
   * This provider and the two below it forward to the AppComponent on every get and cache nothing
   * themselves. A null return becomes a NullPointerException with the message given.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
