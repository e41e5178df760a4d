/*
 * Builds the object graph behind a product page and hands it to ProductActivity. The builder
 * collects the app-wide AppComponent and the page's view. initialize then creates one provider per
 * dependency: the five adapters and their lists come from ProductModule2, while the repository
 * manager, error handler, app manager, extras cache and Gson are read from AppComponent through
 * small wrapper providers. inject pulls the presenter and the page's lists and adapters from those
 * providers and assigns them to the activity, so the component must be built before inject can
 * run.
 */
package com.dralania.mokeng.module.newversion.di;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.app.data.entity.newversion.KeyValu;
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo;
import com.dralania.mokeng.app.data.entity.newversion.SecondHand;
import com.dralania.mokeng.app.data.entity.newversion.Trans;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.newversion.ProductActivity;
import com.dralania.mokeng.module.newversion.ProductActivity_MembersInjector;
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductSecondHandAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires ProductActivity. Every list and adapter of ProductModule2 is cached per component, so the
 * activity and the presenter share the same recommendation and reply lists and adapters.
 */
public final class DaggerProductComponent implements ProductComponent {
  /**
   * Feeds the model factory; it holds no instance of its own and asks AppComponent again on every
   * get.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Memoized by DoubleCheck, so every get returns the first ProductModel created by this
   * component.
   */
  private Provider<ProductModel> productModelProvider;

  /**
   * Returns the very view instance handed to the builder; InstanceFactory keeps that object and
   * creates nothing.
   */
  private Provider<ProductContract.View> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private ExtrasProvider extrasProvider;

  /**
   * Not cached: each get goes back to AppComponent.gson(), and only the activity receives the
   * result.
   */
  private GsonProvider gsonProvider;

  private Provider<List<ProtoInfo>> provideRecommendListProvider;

  private Provider<ProductRecommendAdapter> productRecommendAdapterProvider;

  private Provider<List<Reply>> provideReplyListProvider;

  private Provider<InteractionReplyAdapter> provideReplyAdapterProvider;

  /**
   * These lists and adapters, from this field through productParamAdapterProvider, reach only the
   * activity; the presenter is given none of them.
   */
  private Provider<List<Trans>> provideTransListProvider;

  private Provider<ProductTransAdapter> productTransAdapterProvider;

  private Provider<List<SecondHand>> provideSecondHandListProvider;

  private Provider<ProductSecondHandAdapter> productSecondHandAdapterProvider;

  private Provider<List<KeyValu>> provideParamListProvider;

  private Provider<AuctionDetailKVAdapter> productParamAdapterProvider;

  /**
   * Takes the model, view, error handler, app manager, extras cache and the recommendation and
   * reply lists and adapters. Because it is cached, one presenter serves every inject on this
   * component.
   */
  private Provider<ProductPresenter> productPresenterProvider;

  /**
   * Only Builder.build calls this, after it has checked that appComponent and view were set.
   */
  private DaggerProductComponent(Builder builder) {
    initialize(builder);
  }

  public static ProductComponent.Builder builder() {
    return new Builder();
  }

  /** Providers are built in dependency order: each list before its adapter, all before the presenter. */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.productModelProvider = DoubleCheck.provider(ProductModel_Factory.create(repositoryManagerProvider));
    // builder.view is non-null here because build() rejects a missing view.
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    this.extrasProvider = new ExtrasProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.provideRecommendListProvider = DoubleCheck.provider(ProductModule2_ProvideRecommendListFactory.create(builder.productModule2));
    // The factory keeps the provider object it receives at this moment. If this line ran before
    // the list field above was assigned, the factory would hold null.
    this.productRecommendAdapterProvider = DoubleCheck.provider(ProductModule2_ProductRecommendAdapterFactory.create(builder.productModule2, provideRecommendListProvider));
    this.provideReplyListProvider = DoubleCheck.provider(ProductModule2_ProvideReplyListFactory.create(builder.productModule2));
    this.provideReplyAdapterProvider = DoubleCheck.provider(ProductModule2_ProvideReplyAdapterFactory.create(builder.productModule2, provideReplyListProvider));
    this.provideTransListProvider = DoubleCheck.provider(ProductModule2_ProvideTransListFactory.create(builder.productModule2));
    this.productTransAdapterProvider = DoubleCheck.provider(ProductModule2_ProductTransAdapterFactory.create(builder.productModule2, provideTransListProvider));
    this.provideSecondHandListProvider = DoubleCheck.provider(ProductModule2_ProvideSecondHandListFactory.create(builder.productModule2));
    this.productSecondHandAdapterProvider = DoubleCheck.provider(ProductModule2_ProductSecondHandAdapterFactory.create(builder.productModule2, provideSecondHandListProvider));
    this.provideParamListProvider = DoubleCheck.provider(ProductModule2_ProvideParamListFactory.create(builder.productModule2));
    this.productParamAdapterProvider = DoubleCheck.provider(ProductModule2_ProductParamAdapterFactory.create(builder.productModule2, provideParamListProvider));
    this.productPresenterProvider = DoubleCheck.provider(ProductPresenter_Factory.create((Provider) productModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, extrasProvider, provideRecommendListProvider, productRecommendAdapterProvider, provideReplyListProvider, provideReplyAdapterProvider));
  }

  @Override
  public void inject(ProductActivity activity) {
    injectProductActivity(activity);
  }

  /**
   * Assigns the base presenter field first, then the activity's own fields. Every provider here
   * except gsonProvider is cached, so the reply list and adapter set here are the objects the
   * presenter received when productPresenterProvider.get() built it. Injecting a second activity
   * with the same component hands it the same instances.
   */
  private ProductActivity injectProductActivity(ProductActivity instance) {
    com.dralania.mokeng.app.base.BaseActivity_MembersInjector.injectMPresenter(instance, productPresenterProvider.get());
    ProductActivity_MembersInjector.injectReplyList(instance, provideReplyListProvider.get());
    ProductActivity_MembersInjector.injectReplyAdapter(instance, provideReplyAdapterProvider.get());
    ProductActivity_MembersInjector.injectTransList(instance, provideTransListProvider.get());
    ProductActivity_MembersInjector.injectTransAdapter(instance, productTransAdapterProvider.get());
    ProductActivity_MembersInjector.injectSecondHandList(instance, provideSecondHandListProvider.get());
    ProductActivity_MembersInjector.injectSecondHandAdapter(instance, productSecondHandAdapterProvider.get());
    ProductActivity_MembersInjector.injectRecommendAdapter(instance, productRecommendAdapterProvider.get());
    ProductActivity_MembersInjector.injectParamAdapter(instance, productParamAdapterProvider.get());
    ProductActivity_MembersInjector.injectParamList(instance, provideParamListProvider.get());
    ProductActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * There is no setter for productModule2 here, so build always falls back to a new
   * ProductModule2.
   */
  private static final class Builder implements ProductComponent.Builder {
    private ProductModule2 productModule2;

    private AppComponent appComponent;

    private ProductContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails at once with NullPointerException, so the null checks in build catch
      // only setters that were never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ProductContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ProductComponent build() {
      if (productModule2 == null) {
        this.productModule2 = new ProductModule2();
      }
      // Example: builder().view(v).build() stops here with an IllegalStateException naming
      // AppComponent's class.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ProductContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerProductComponent(this);
    }
  }

  /**
   * This and the other wrappers read AppComponent on every get and throw NullPointerException with
   * the message below if AppComponent returns null.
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

  /**
   * Supplies the shared Cache<String, Object> from AppComponent.extras(); only the presenter
   * receives it.
   */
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

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
