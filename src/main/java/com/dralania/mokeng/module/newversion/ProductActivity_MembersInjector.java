/*
 * Fills a ProductActivity with its presenter and with the list and adapter objects its screen
 * uses: reply, Trans, second-hand, recommendation and key-value parameter collections, plus a Gson
 * instance. A Dagger component builds one injector via create() from eleven providers, then calls
 * injectMembers() on an existing activity. That method first sets the presenter through the base
 * activity's static injector, then draws from each remaining provider in a fixed order and writes
 * the result with a static setter of this class. The setters assign fields directly, so those
 * fields in ProductActivity must not be private.
 */
package com.dralania.mokeng.module.newversion;

import com.google.gson.Gson;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.app.data.entity.newversion.KeyValu;
import com.dralania.mokeng.app.data.entity.newversion.SecondHand;
import com.dralania.mokeng.app.data.entity.newversion.Trans;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductSecondHandAdapter;
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter;
import com.dralania.mokeng.module.newversion.di.ProductPresenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ProductActivity_MembersInjector implements MembersInjector<ProductActivity> {

  /**
   * Provides the presenter for the field declared on the base activity, not on ProductActivity
   * itself.
   */
  private final Provider<ProductPresenter> mPresenterProvider;
  /**
   * The lists and adapters below come in pairs, but each pair is two independent providers; this
   * class never connects a list to its adapter.
   */
  private final Provider<List<Reply>> replyListProvider;
  private final Provider<InteractionReplyAdapter> replyAdapterProvider;
  private final Provider<List<Trans>> transListProvider;
  private final Provider<ProductTransAdapter> transAdapterProvider;
  private final Provider<List<SecondHand>> secondHandListProvider;
  private final Provider<ProductSecondHandAdapter> secondHandAdapterProvider;
  /**
   * The recommendation adapter has no matching list provider here.
   */
  private final Provider<ProductRecommendAdapter> recommendAdapterProvider;
  private final Provider<AuctionDetailKVAdapter> paramAdapterProvider;
  private final Provider<List<KeyValu>> paramListProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * Parameters are positional and must stay in the same order as the fields and as create(); two
   * of them share the raw type List, so only the generic argument keeps them apart at compile
   * time.
   */
  public ProductActivity_MembersInjector(Provider<ProductPresenter> mPresenterProvider, Provider<List<Reply>> replyListProvider, Provider<InteractionReplyAdapter> replyAdapterProvider, Provider<List<Trans>> transListProvider, Provider<ProductTransAdapter> transAdapterProvider, Provider<List<SecondHand>> secondHandListProvider, Provider<ProductSecondHandAdapter> secondHandAdapterProvider, Provider<ProductRecommendAdapter> recommendAdapterProvider, Provider<AuctionDetailKVAdapter> paramAdapterProvider, Provider<List<KeyValu>> paramListProvider, Provider<Gson> gsonProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.replyListProvider = replyListProvider;
    this.replyAdapterProvider = replyAdapterProvider;
    this.transListProvider = transListProvider;
    this.transAdapterProvider = transAdapterProvider;
    this.secondHandListProvider = secondHandListProvider;
    this.secondHandAdapterProvider = secondHandAdapterProvider;
    this.recommendAdapterProvider = recommendAdapterProvider;
    this.paramAdapterProvider = paramAdapterProvider;
    this.paramListProvider = paramListProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Static factory a component can call; it only forwards its arguments to the constructor.
   */
  public static MembersInjector<ProductActivity> create(Provider<ProductPresenter> mPresenterProvider, Provider<List<Reply>> replyListProvider, Provider<InteractionReplyAdapter> replyAdapterProvider, Provider<List<Trans>> transListProvider, Provider<ProductTransAdapter> transAdapterProvider, Provider<List<SecondHand>> secondHandListProvider, Provider<ProductSecondHandAdapter> secondHandAdapterProvider, Provider<ProductRecommendAdapter> recommendAdapterProvider, Provider<AuctionDetailKVAdapter> paramAdapterProvider, Provider<List<KeyValu>> paramListProvider, Provider<Gson> gsonProvider) {
    return new ProductActivity_MembersInjector(mPresenterProvider, replyListProvider, replyAdapterProvider, transListProvider, transAdapterProvider, secondHandListProvider, secondHandAdapterProvider, recommendAdapterProvider, paramAdapterProvider, paramListProvider, gsonProvider);
  }

  @Override
  public void injectMembers(ProductActivity instance) {
    // 调用父类的注入
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    // Runs after the presenter is set; each get() happens in this order, so if one throws, the
    // fields assigned above it keep their values and the rest are left untouched.
    injectReplyList(instance, replyListProvider.get());
    injectReplyAdapter(instance, replyAdapterProvider.get());
    injectTransList(instance, transListProvider.get());
    injectTransAdapter(instance, transAdapterProvider.get());
    injectSecondHandList(instance, secondHandListProvider.get());
    injectSecondHandAdapter(instance, secondHandAdapterProvider.get());
    injectRecommendAdapter(instance, recommendAdapterProvider.get());
    // Unlike the other pairs, the parameter adapter is fetched and set before its list.
    injectParamAdapter(instance, paramAdapterProvider.get());
    injectParamList(instance, paramListProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static setter writes one field and can be reused by another injector to set that field
   * alone.
   */
  public static void injectReplyList(ProductActivity instance, List<Reply> replyList) {
    instance.replyList = replyList;
  }

  public static void injectReplyAdapter(ProductActivity instance, InteractionReplyAdapter replyAdapter) {
    instance.replyAdapter = replyAdapter;
  }

  public static void injectTransList(ProductActivity instance, List<Trans> transList) {
    instance.transList = transList;
  }

  public static void injectTransAdapter(ProductActivity instance, ProductTransAdapter transAdapter) {
    instance.transAdapter = transAdapter;
  }

  public static void injectSecondHandList(ProductActivity instance, List<SecondHand> secondHandList) {
    instance.secondHandList = secondHandList;
  }

  public static void injectSecondHandAdapter(ProductActivity instance, ProductSecondHandAdapter secondHandAdapter) {
    instance.secondHandAdapter = secondHandAdapter;
  }

  public static void injectRecommendAdapter(ProductActivity instance, ProductRecommendAdapter recommendAdapter) {
    instance.recommendAdapter = recommendAdapter;
  }

  public static void injectParamAdapter(ProductActivity instance, AuctionDetailKVAdapter paramAdapter) {
    instance.paramAdapter = paramAdapter;
  }

  public static void injectParamList(ProductActivity instance, List<KeyValu> paramList) {
    instance.paramList = paramList;
  }

  /**
   * Writes the Gson instance the activity holds; where it comes from is decided by the component's
   * binding.
   */
  public static void injectGson(ProductActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
