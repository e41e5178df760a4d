/*
 * Builds a ProductPresenter in two phases. The constructor receives the model and view, and then
 * seven more dependencies are written into its fields through ProductPresenter_MembersInjector's
 * static setters. Each dependency comes from its own Provider and is resolved once per get() call,
 * so two presenters share an object only if the provider behind it returns the same one. The
 * static newProductPresenter performs only the first phase and leaves the injected fields unset.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductPresenter_Factory implements Factory<ProductPresenter> {
  /**
   * The model and view providers feed the constructor; the other seven providers feed the field
   * setters.
   */
  private final Provider<ProductContract.Model> modelProvider;

  private final Provider<ProductContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<ProtoInfo>> mListProvider;

  private final Provider<ProductRecommendAdapter> mAdapterProvider;

  private final Provider<List<Reply>> replyListProvider;

  private final Provider<InteractionReplyAdapter> replyAdapterProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public ProductPresenter_Factory(
      Provider<ProductContract.Model> modelProvider,
      Provider<ProductContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<ProtoInfo>> mListProvider,
      Provider<ProductRecommendAdapter> mAdapterProvider,
      Provider<List<Reply>> replyListProvider,
      Provider<InteractionReplyAdapter> replyAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.replyListProvider = replyListProvider;
    this.replyAdapterProvider = replyAdapterProvider;
  }

  @Override
  public ProductPresenter get() {
    // The constructor must run first because every setter below needs the instance it returns.
    ProductPresenter instance = new ProductPresenter(modelProvider.get(), rootViewProvider.get());
    // From here until the last setter the presenter is only partly filled, so it should not be
    // used before get() returns. If any provider throws, the half-built presenter is never
    // returned.
    ProductPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProductPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The setter order matches injectMembers in the injector: error handler, app manager, cache,
    // then the lists and adapters.
    ProductPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    ProductPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    ProductPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    ProductPresenter_MembersInjector.injectReplyList(instance, replyListProvider.get());
    ProductPresenter_MembersInjector.injectReplyAdapter(instance, replyAdapterProvider.get());
    return instance;
  }

  /**
   * Equivalent to the constructor; it exists so that callers can build the factory from a static
   * method.
   */
  public static ProductPresenter_Factory create(
      Provider<ProductContract.Model> modelProvider,
      Provider<ProductContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<ProtoInfo>> mListProvider,
      Provider<ProductRecommendAdapter> mAdapterProvider,
      Provider<List<Reply>> replyListProvider,
      Provider<InteractionReplyAdapter> replyAdapterProvider) {
    return new ProductPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        cacheProvider,
        mListProvider,
        mAdapterProvider,
        replyListProvider,
        replyAdapterProvider);
  }

  /**
   * Constructs the presenter without field injection. mErrorHandler, mAppManager, cache, mList,
   * mAdapter, replyList and replyAdapter keep their default values until the caller sets them, for
   * example through ProductPresenter_MembersInjector.
   */
  public static ProductPresenter newProductPresenter(
      ProductContract.Model model, ProductContract.View rootView) {
    return new ProductPresenter(model, rootView);
  }
}
