/*
 * Fills the injected fields of ProductStudioActivity from three providers. The presenter goes
 * through BaseActivity_MembersInjector.injectMPresenter, and the two adapters are written straight
 * into the activity. injectMembers pulls one value from each provider per call. The static inject
 * methods let other wiring code set a single field without an injector instance.
 */
package com.dralania.mokeng.module.product.productCreate;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.product.productCreate.di.ProductStudioPresenter;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductStudioActivity_MembersInjector implements MembersInjector<ProductStudioActivity> {
  private final Provider<ProductStudioPresenter> mPresenterProvider;

  private final Provider<MallStudioTypeAdapter> typeAdapterProvider;

  private final Provider<MallStudioDetailAdapter> detailAdapterProvider;

  public ProductStudioActivity_MembersInjector(Provider<ProductStudioPresenter> mPresenterProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.typeAdapterProvider = typeAdapterProvider;
    this.detailAdapterProvider = detailAdapterProvider;
  }

  public static MembersInjector<ProductStudioActivity> create(
      Provider<ProductStudioPresenter> mPresenterProvider,
      Provider<MallStudioTypeAdapter> typeAdapterProvider,
      Provider<MallStudioDetailAdapter> detailAdapterProvider) {
    return new ProductStudioActivity_MembersInjector(mPresenterProvider, typeAdapterProvider, detailAdapterProvider);
  }

  @Override
  public void injectMembers(ProductStudioActivity instance) {
    // Presenter first, then type adapter, then detail adapter. Each provider's get runs once per
    // injectMembers call, so an unscoped provider yields fresh objects for each injected activity.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
    injectDetailAdapter(instance, detailAdapterProvider.get());
  }

  /**
   * Plain field assignment with no null check; the field must be visible to this package.
   */
  public static void injectTypeAdapter(ProductStudioActivity instance, MallStudioTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }

  public static void injectDetailAdapter(ProductStudioActivity instance, MallStudioDetailAdapter detailAdapter) {
    instance.detailAdapter = detailAdapter;
  }
}
