/*
 * Builds the object graph for ProductStudioActivity. A Builder collects an AppComponent, the view
 * and a ProductStudioModule1, and initialize turns them into providers. The model, the presenter,
 * both lists and both adapters are wrapped in DoubleCheck, so each is created once per component
 * and then shared. As a result the presenter and the activity get the same adapter and list
 * instances. inject takes the presenter and the two adapters from these providers and writes them
 * into the activity. The three AppComponent-backed providers ask the app component again on every
 * get and keep nothing.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.product.productCreate.ProductStudioActivity;
import com.dralania.mokeng.module.product.productCreate.ProductStudioActivity_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerProductStudioComponent implements ProductStudioComponent {
  private AppComponentAppManagerProvider appManagerProvider;

  private Provider<MallStudioDetailAdapter> provideAdapter1Provider;

  private Provider<MallStudioTypeAdapter> provideAdapterProvider;

  private Provider<List<StudioInfo>> provideList1Provider;

  private Provider<List<StudioCategory>> provideListProvider;

  private Provider<ProductStudioModel> productStudioModelProvider;

  private Provider<ProductStudioPresenter> productStudioPresenterProvider;

  private AppComponentRepositoryManagerProvider repositoryManagerProvider;

  private Provider<ProductStudioContract.View> viewProvider;

  private AppComponentRxErrorHandlerProvider rxErrorHandlerProvider;

  private DaggerProductStudioComponent(Builder builder) {

    initialize(builder);
  }

  public static ProductStudioComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The repository manager provider is created inside this expression and also saved in its
    // field, so the model factory and the field hold the same provider.
    this.productStudioModelProvider =
        DoubleCheck.provider(
            ProductStudioModel_Factory.create(
                repositoryManagerProvider =
                    new AppComponentRepositoryManagerProvider(builder.appComponent)));
    // InstanceFactory hands back the exact view object given to the builder on every get.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManagerProvider(builder.appComponent);
    this.provideListProvider =
        DoubleCheck.provider(
            ProductStudioModule1_ProvideListFactory.create(builder.productStudioModule1));
    // Because provideListProvider is memoized, the type adapter is built over the same
    // List<StudioCategory> instance that the presenter receives below. The detail adapter and
    // List<StudioInfo> are paired the same way.
    this.provideAdapterProvider =
        DoubleCheck.provider(
            ProductStudioModule1_ProvideAdapterFactory.create(
                builder.productStudioModule1, provideListProvider));
    this.provideList1Provider =
        DoubleCheck.provider(
            ProductStudioModule1_ProvideList1Factory.create(builder.productStudioModule1));
    this.provideAdapter1Provider =
        DoubleCheck.provider(
            ProductStudioModule1_ProvideAdapter1Factory.create(
                builder.productStudioModule1, provideList1Provider));
    // The raw Provider cast lets the ProductStudioModel provider fill the presenter factory's
    // model slot without a generic type match.
    this.productStudioPresenterProvider =
        DoubleCheck.provider(
            ProductStudioPresenter_Factory.create(
                (Provider) productStudioModelProvider,
                viewProvider,
                rxErrorHandlerProvider,
                appManagerProvider,
                provideListProvider,
                provideAdapterProvider,
                provideList1Provider,
                provideAdapter1Provider));
  }

  @Override
  public void inject(ProductStudioActivity activity) {
    injectProductStudioActivity(activity);
  }

  private ProductStudioActivity injectProductStudioActivity(ProductStudioActivity instance) {
    // Every provider used here is DoubleCheck, so injecting a second activity from this component
    // hands out the same presenter and adapters, not new ones.
    BaseActivity_MembersInjector.injectMPresenter(instance, productStudioPresenterProvider.get());
    ProductStudioActivity_MembersInjector.injectTypeAdapter(
        instance, provideAdapterProvider.get());
    ProductStudioActivity_MembersInjector.injectDetailAdapter(
        instance, provideAdapter1Provider.get());
    return instance;
  }

  private static final class Builder implements ProductStudioComponent.Builder {
    private AppComponent appComponent;

    private ProductStudioContract.View view;

    private ProductStudioModule1 productStudioModule1;

    private Builder() {}

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull rejects null at the setter, so build's null checks only catch setters that
      // were never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProductStudioContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProductStudioComponent build() {
      // A missing module is replaced with a fresh default. A missing appComponent or view fails
      // with IllegalStateException naming the missing type.
      if (productStudioModule1 == null) {
        this.productStudioModule1 = new ProductStudioModule1();
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(
            ProductStudioContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerProductStudioComponent(this);
    }
  }

  /**
   * Reads the app manager from the AppComponent on each get. A null result throws
   * NullPointerException with the message shown, not a silent null.
   */
  private static class AppComponentAppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppComponentAppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as the app manager provider, for the repository manager that the model factory
   * uses.
   */
  private static class AppComponentRepositoryManagerProvider
      implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern again, for the RxErrorHandler that the presenter factory receives.
   */
  private static class AppComponentRxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    AppComponentRxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
