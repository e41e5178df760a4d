/*
 * Fills the injectable fields of a DynamicNewActivity. The two providers stored at construction
 * are read only inside injectMembers. That method passes a DynamicNewPresenter to the shared
 * base-activity injector and then sets the Gson field through injectGson.
 */
package com.dralania.mokeng.module.dynamic;

import com.google.gson.Gson;
import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.dynamic.di.DynamicNewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicNewActivity_MembersInjector implements MembersInjector<DynamicNewActivity> {
  private final Provider<DynamicNewPresenter> mPresenterProvider;

  private final Provider<Gson> gsonProvider;

  public DynamicNewActivity_MembersInjector(Provider<DynamicNewPresenter> mPresenterProvider,
      Provider<Gson> gsonProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DynamicNewActivity> create(
      Provider<DynamicNewPresenter> mPresenterProvider, Provider<Gson> gsonProvider) {
    return new DynamicNewActivity_MembersInjector(mPresenterProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DynamicNewActivity instance) {
    // The presenter is set before the Gson, and each value is obtained from its provider at the
    // moment of injection, not at construction.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  // Static and direct, so a caller can set the field without an injector instance; no check is
  // made on the value.
  public static void injectGson(DynamicNewActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
