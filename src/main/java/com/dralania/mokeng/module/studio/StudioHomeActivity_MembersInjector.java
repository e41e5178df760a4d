/*
 * Sets the injected fields of a StudioHomeActivity: its presenter and the adapters for the tag
 * list and the extra tag list. The presenter field lives on the app's base activity, so it goes
 * through BaseActivity_MembersInjector. The two adapters are assigned straight into the activity.
 * Nothing is read from the providers until injectMembers is called.
 */
package com.dralania.mokeng.module.studio;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter;
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter;
import com.dralania.mokeng.module.studio.di.StudioHomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudioHomeActivity_MembersInjector implements MembersInjector<StudioHomeActivity> {
  private final Provider<StudioHomePresenter> mPresenterProvider;

  private final Provider<StudioTagAdapter> tagAdapterProvider;

  private final Provider<StudioTagMoreAdapter> tagMoreAdapterProvider;

  public StudioHomeActivity_MembersInjector(Provider<StudioHomePresenter> mPresenterProvider,
      Provider<StudioTagAdapter> tagAdapterProvider,
      Provider<StudioTagMoreAdapter> tagMoreAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.tagAdapterProvider = tagAdapterProvider;
    this.tagMoreAdapterProvider = tagMoreAdapterProvider;
  }

  public static MembersInjector<StudioHomeActivity> create(
      Provider<StudioHomePresenter> mPresenterProvider,
      Provider<StudioTagAdapter> tagAdapterProvider,
      Provider<StudioTagMoreAdapter> tagMoreAdapterProvider) {
    return new StudioHomeActivity_MembersInjector(mPresenterProvider, tagAdapterProvider, tagMoreAdapterProvider);
  }

  /**
   * Sets the presenter, the tag adapter and the tag-more adapter in that order and queries each
   * provider once, so a second call overwrites all three fields.
   */
  @Override
  public void injectMembers(StudioHomeActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectTagAdapter(instance, tagAdapterProvider.get());
    injectTagMoreAdapter(instance, tagMoreAdapterProvider.get());
  }

  /**
   * A plain field write with no check, static so an adapter can be set without an injector
   * instance.
   */
  public static void injectTagAdapter(StudioHomeActivity instance, StudioTagAdapter tagAdapter) {
    instance.tagAdapter = tagAdapter;
  }

  public static void injectTagMoreAdapter(StudioHomeActivity instance,
      StudioTagMoreAdapter tagMoreAdapter) {
    instance.tagMoreAdapter = tagMoreAdapter;
  }
}
