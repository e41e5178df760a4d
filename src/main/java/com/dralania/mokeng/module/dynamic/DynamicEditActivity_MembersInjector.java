/*
 * Fills the injectable fields of a DynamicEditActivity. The constructor stores one provider for a
 * DynamicEditPresenter and one for a Gson, and injectMembers later draws a value from each and
 * writes it into the activity. The presenter is handed to
 * BaseActivity_MembersInjector.injectMPresenter, and the Gson goes through this class's own static
 * injectGson.
 */
package com.dralania.mokeng.module.dynamic;

import com.google.gson.Gson;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.dynamic.di.DynamicEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicEditActivity_MembersInjector implements MembersInjector<DynamicEditActivity> {
  private final Provider<DynamicEditPresenter> mPresenterProvider;

  private final Provider<Gson> gsonProvider;

  public DynamicEditActivity_MembersInjector(Provider<DynamicEditPresenter> mPresenterProvider,
      Provider<Gson> gsonProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DynamicEditActivity> create(
      Provider<DynamicEditPresenter> mPresenterProvider, Provider<Gson> gsonProvider) {
    return new DynamicEditActivity_MembersInjector(mPresenterProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DynamicEditActivity instance) {
    // The providers are asked again on every call, so whether two activities share one presenter
    // or Gson depends only on how those providers were bound.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  // Static, so the Gson field can be set without building an injector; it assigns whatever it is
  // given, null included.
  public static void injectGson(DynamicEditActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
