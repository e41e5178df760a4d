/*
 * Sets the injected fields of a MallStudioFragment once it exists: its presenter and the adapters
 * for studio types and studio details. The presenter field belongs to the base fragment class, so
 * it is assigned through BaseFragment_MembersInjector. The two adapters are written through this
 * class's static methods. Providers are stored at construction and are read only when
 * injectMembers runs.
 */
package com.dralania.mokeng.module.studio;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;
import com.dralania.mokeng.module.studio.di.MallStudioPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MallStudioFragment_MembersInjector implements MembersInjector<MallStudioFragment> {
  private final Provider<MallStudioPresenter> mPresenterProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public MallStudioFragment_MembersInjector(Provider<MallStudioPresenter> mPresenterProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.detailAdapterProvider = detailAdapterProvider;
  }

  public static MembersInjector<MallStudioFragment> create(
      Provider<MallStudioPresenter> mPresenterProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new MallStudioFragment_MembersInjector(mPresenterProvider, typeAdapterProvider, detailAdapterProvider);
  }

  /**
   * Sets the presenter before the adapters and asks each provider once per call, so repeated calls
   * replace all three fields.
   */
  @Override
  public void injectMembers(MallStudioFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectDetailAdapter(instance, detailAdapterProvider.get());
  }

  /**
   * Static so a caller that already holds an adapter can set it without an injector; the argument
   * is stored as given.
   */
  public static void injectTypeAdapter(MallStudioFragment instance,
      MallStudioTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  public static void injectDetailAdapter(MallStudioFragment instance,
      MallStudioDetailAdapter detailAdapter) {
    instance.detailAdapter = detailAdapter;
  }
}
