/*
 * Wires the AuctionActivity screen. Builder takes the AppComponent and view, build() validates
 * them and creates the module, and initialize links the providers. The presenter gets the model,
 * view, error handler, app manager and extras cache, but none of the four lists. On inject, the
 * activity receives the presenter, then each list followed by the adapter built on it. Because
 * every screen-level provider is wrapped in DoubleCheck, the list the activity receives is the
 * same object that was supplied when its adapter was created.
 */
package com.dralania.mokeng.module.auction.di;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord;
import com.dralania.mokeng.app.data.entity.newversion.KeyValue;
import com.dralania.mokeng.app.data.entity.newversion.KeyValu;
import com.dralania.mokeng.module.auction.AuctionActivity;
import com.dralania.mokeng.module.auction.AuctionActivity_MembersInjector;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailLabelAdapter;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailParamsAdapter;
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Component for AuctionActivity: app-wide services from AppComponent, plus this screen's model,
 * presenter and the four list/adapter pairs, one of each per component, so each adapter holds the
 * list the activity is given.
 */
public final class DaggerAuctionComponent implements AuctionComponent {
  /**
   * Like the other AppComponent bridges below, it calls AppComponent on every get() and caches
   * nothing itself.
   */
  private com_jess_arms_di_component_AppComponent_repositoryManager repositoryManagerProvider;

  private Provider<AuctionModel> auctionModelProvider;

  private Provider<AuctionContract.View> viewProvider;

  private com_jess_arms_di_component_AppComponent_rxErrorHandler rxErrorHandlerProvider;

  private com_jess_arms_di_component_AppComponent_appManager appManagerProvider;

  /**
   * Exposes AppComponent.extras(), a Cache<String, Object>; only the presenter takes it.
   */
  private com_jess_arms_di_component_AppComponent_extras extrasProvider;

  private Provider<AuctionPresenter> auctionPresenterProvider;

  /**
   * The record list and its adapter form one pair. The same pattern repeats for params, label and
   * kv below, and each list feeds only its own adapter.
   */
  private Provider<List<AuctionRecord>> provideRecordListProvider;

  private Provider<AuctionRecordAdapter> productRecordAdapterProvider;

  private Provider<List<KeyValue>> provideParamsListProvider;

  private Provider<AuctionDetailParamsAdapter> productParamsAdapterProvider;

  private Provider<List<String>> provideLabelListProvider;

  private Provider<AuctionDetailLabelAdapter> productLabelAdapterProvider;

  /**
   * KeyValu is a different entity type from KeyValue, so this pair is kept apart from the params
   * pair.
   */
  private Provider<List<KeyValu>> providekvListProvider;

  private Provider<AuctionDetailKVAdapter> productkvAdapterProvider;

  private DaggerAuctionComponent(Builder builder) {
    initialize(builder);
  }

  public static AuctionComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before any provider that takes it: the presenter needs the five
   * above it, and each adapter needs its list. Moving an adapter line above its list line would
   * hand the factory a null provider.
   */
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(builder.appComponent);
    this.auctionModelProvider = DoubleCheck.provider(AuctionModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(builder.appComponent);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(builder.appComponent);
    this.extrasProvider = new com_jess_arms_di_component_AppComponent_extras(builder.appComponent);
    // Takes five providers and no list or adapter. The raw Provider cast is applied only to the
    // model provider.
    this.auctionPresenterProvider = DoubleCheck.provider(AuctionPresenter_Factory.create((Provider) auctionModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, extrasProvider));
    this.provideRecordListProvider = DoubleCheck.provider(AuctionModule2_ProvideRecordListFactory.create(builder.auctionModule2));
    // The adapter factory gets the list provider, not a list. Its get() resolves the memoized
    // list, so the adapter and the activity's recordList field refer to one list.
    this.productRecordAdapterProvider = DoubleCheck.provider(AuctionModule2_ProductRecordAdapterFactory.create(builder.auctionModule2, provideRecordListProvider));
    this.provideParamsListProvider = DoubleCheck.provider(AuctionModule2_ProvideParamsListFactory.create(builder.auctionModule2));
    this.productParamsAdapterProvider = DoubleCheck.provider(AuctionModule2_ProductParamsAdapterFactory.create(builder.auctionModule2, provideParamsListProvider));
    this.provideLabelListProvider = DoubleCheck.provider(AuctionModule2_ProvideLabelListFactory.create(builder.auctionModule2));
    this.productLabelAdapterProvider = DoubleCheck.provider(AuctionModule2_ProductLabelAdapterFactory.create(builder.auctionModule2, provideLabelListProvider));
    this.providekvListProvider = DoubleCheck.provider(AuctionModule2_ProvidekvListFactory.create(builder.auctionModule2));
    this.productkvAdapterProvider = DoubleCheck.provider(AuctionModule2_ProductkvAdapterFactory.create(builder.auctionModule2, providekvListProvider));
  }

  @Override
  public void inject(AuctionActivity activity) {
    injectAuctionActivity(activity);
  }

  /**
   * Each list is injected right before the adapter built on it. All of them come from DoubleCheck
   * providers, so calling inject again on this component would set the same objects.
   */
  private AuctionActivity injectAuctionActivity(AuctionActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, auctionPresenterProvider.get());
    AuctionActivity_MembersInjector.injectRecordList(instance, provideRecordListProvider.get());
    AuctionActivity_MembersInjector.injectRecordAdapter(instance, productRecordAdapterProvider.get());
    AuctionActivity_MembersInjector.injectKeyValueList(instance, provideParamsListProvider.get());
    AuctionActivity_MembersInjector.injectKeyValueAdapter(instance, productParamsAdapterProvider.get());
    AuctionActivity_MembersInjector.injectLabelList(instance, provideLabelListProvider.get());
    AuctionActivity_MembersInjector.injectLabelAdapter(instance, productLabelAdapterProvider.get());
    AuctionActivity_MembersInjector.injectKvList(instance, providekvListProvider.get());
    AuctionActivity_MembersInjector.injectKvAdapter(instance, productkvAdapterProvider.get());
    return instance;
  }

  private static class com_jess_arms_di_component_AppComponent_appManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_extras implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_extras(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      // A null from AppComponent.extras() fails here with a NullPointerException carrying this
      // message.
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements AuctionComponent.Builder {
    private AuctionModule2 auctionModule2;

    private AppComponent appComponent;

    private AuctionContract.View view;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // Null is refused at once, so build() only needs to detect a setter that was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(AuctionContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AuctionComponent build() {
      // The Builder has no setter for the module, so build() always creates one. A missing
      // appComponent is reported with IllegalStateException, for example
      // "com.jess.arms.di.component.AppComponent must be set".
      if (auctionModule2 == null) {
        this.auctionModule2 = new AuctionModule2();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(AuctionContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerAuctionComponent(this);
    }
  }
}
