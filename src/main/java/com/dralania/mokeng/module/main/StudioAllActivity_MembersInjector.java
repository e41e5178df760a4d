/*
 * Fills the injectable fields of a StudioAllActivity: the presenter through the base activity's
 * injector, and the category and detail adapters through this class's own static setters.
 * injectMembers takes one value from each of the three providers per call.
 * DaggerStudioAllComponent does not use an instance of this class but calls the static setters
 * itself with its scoped providers, so a change to which fields get set must be matched there.
 */
package com.dralania.mokeng.module.main;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.main.di.StudioAllPresenter;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllActivity_MembersInjector implements MembersInjector<StudioAllActivity> {
  private final Provider<StudioAllPresenter> mPresenterProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public StudioAllActivity_MembersInjector(Provider<StudioAllPresenter> mPresenterProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.detailAdapterProvider = detailAdapterProvider;
  }

  public static MembersInjector<StudioAllActivity> create(
      Provider<StudioAllPresenter> mPresenterProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new StudioAllActivity_MembersInjector(mPresenterProvider, typeAdapterProvider, detailAdapterProvider);
  }

  @Override
  public void injectMembers(StudioAllActivity instance) {
    // The presenter goes through BaseActivity_MembersInjector's setter, while the two adapters use
    // the setters of this class below.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectDetailAdapter(instance, detailAdapterProvider.get());
  }

  // Writes the field directly with no null check, so whatever the provider returns, null included,
  // ends up in typeAdapter.
  public static void injectTypeAdapter(StudioAllActivity instance,
      MallStudioTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  public static void injectDetailAdapter(StudioAllActivity instance,
      MallStudioDetailAdapter detailAdapter) {
    instance.detailAdapter = detailAdapter;
  }
}
