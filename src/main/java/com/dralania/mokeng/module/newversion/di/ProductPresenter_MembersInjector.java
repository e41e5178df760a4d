/*
 * Fills the seven injectable fields of an already constructed ProductPresenter. injectMembers
 * pulls one value from each stored provider and hands it to a static setter.
 * ProductPresenter_Factory calls the same setters directly after it runs the constructor. The
 * setters assign the fields directly, so those fields must be accessible from this package, and a
 * presenter built any other way keeps them unset until the setters run.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductPresenter_MembersInjector implements MembersInjector<ProductPresenter> {
  /**
   * Providers are held rather than values, so each injectMembers call resolves fresh values from
   * them.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<List<ProtoInfo>> mListProvider;

  private final Provider<ProductRecommendAdapter> mAdapterProvider;

  private final Provider<List<Reply>> replyListProvider;

  private final Provider<InteractionReplyAdapter> replyAdapterProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public ProductPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<ProtoInfo>> mListProvider,
      Provider<ProductRecommendAdapter> mAdapterProvider,
      Provider<List<Reply>> replyListProvider,
      Provider<InteractionReplyAdapter> replyAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.replyListProvider = replyListProvider;
    this.replyAdapterProvider = replyAdapterProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers.
   */
  public static MembersInjector<ProductPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider,
      Provider<List<ProtoInfo>> mListProvider,
      Provider<ProductRecommendAdapter> mAdapterProvider,
      Provider<List<Reply>> replyListProvider,
      Provider<InteractionReplyAdapter> replyAdapterProvider) {
    return new ProductPresenter_MembersInjector(
        mErrorHandlerProvider,
        mAppManagerProvider,
        cacheProvider,
        mListProvider,
        mAdapterProvider,
        replyListProvider,
        replyAdapterProvider);
  }

  /**
   * Each provider is called exactly once per call. Calling injectMembers twice on the same
   * presenter overwrites every field with newly resolved values.
   */
  @Override
  public void injectMembers(ProductPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectReplyList(instance, replyListProvider.get());
    injectReplyAdapter(instance, replyAdapterProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null argument leaves the field null.
   */
  public static void injectMErrorHandler(ProductPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(ProductPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(ProductPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  /**
   * The list is stored by reference, so later changes to it are visible to every holder of the
   * same instance.
   */
  public static void injectMList(ProductPresenter instance, List<ProtoInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(ProductPresenter instance, ProductRecommendAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  /**
   * Stored by reference like mList; with a shared provider value, this is the list that
   * replyAdapter was built over.
   */
  public static void injectReplyList(ProductPresenter instance, List<Reply> replyList) {
    instance.replyList = replyList;
  }

  /**
   * Replaces any adapter already in the field without touching the old one.
   */
  public static void injectReplyAdapter(ProductPresenter instance,
      InteractionReplyAdapter replyAdapter) {
    instance.replyAdapter = replyAdapter;
  }
}
