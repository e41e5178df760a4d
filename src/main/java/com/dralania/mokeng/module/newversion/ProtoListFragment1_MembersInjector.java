/*
 * Fills a ProtoListFragment1 with its presenter, a product adapter, a type adapter and a list of
 * product types. A Dagger component builds the injector via create() and calls injectMembers() on
 * an existing fragment. The presenter goes into the base fragment's field through that class's
 * static injector; the other three are drawn in a fixed order and written by static setters here,
 * which assign non-private fields directly.
 */
package com.dralania.mokeng.module.newversion;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2;
import com.dralania.mokeng.module.newversion.di.ProtoListPresenter1;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListFragment1_MembersInjector
    implements MembersInjector<ProtoListFragment1> {
  private final Provider<ProtoListPresenter1> mPresenterProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  private final Provider<MoliTypeAdapter2> typeAdapterProvider;

  /**
   * The type list and type adapter are separate providers; nothing here attaches one to the other.
   */
  private final Provider<List<AuctionProductType>> typeListProvider;

  /**
   * Arguments are positional and must keep the same order as create() and the fields.
   */
  public ProtoListFragment1_MembersInjector(
      Provider<ProtoListPresenter1> mPresenterProvider,
      Provider<CommentProductAdapter> mAdapterProvider,
      Provider<MoliTypeAdapter2> typeAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.typeListProvider = typeListProvider;
  }

  public static MembersInjector<ProtoListFragment1> create(
      Provider<ProtoListPresenter1> mPresenterProvider,
      Provider<CommentProductAdapter> mAdapterProvider,
      Provider<MoliTypeAdapter2> typeAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider) {
    return new ProtoListFragment1_MembersInjector(
        mPresenterProvider, mAdapterProvider, typeAdapterProvider, typeListProvider);
  }

  @Override
  public void injectMembers(ProtoListFragment1 instance) {
    // 调用父类的注入
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    // Set after the presenter; if any get() throws, fields set earlier keep their values.
    injectMAdapter(instance, mAdapterProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectTypeList(instance, typeListProvider.get());
  }

  public static void injectMAdapter(
      ProtoListFragment1 instance, CommentProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectTypeAdapter(
      ProtoListFragment1 instance, MoliTypeAdapter2 typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  /**
   * Writes the list reference as provided; whether it is shared with other objects depends on the
   * binding.
   */
  public static void injectTypeList(
      ProtoListFragment1 instance, List<AuctionProductType> typeList) {
    instance.typeList = typeList;
  }
}
