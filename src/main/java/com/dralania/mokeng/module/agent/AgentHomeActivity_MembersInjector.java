/*
 * Fills the injectable fields of an AgentHomeActivity from two Dagger providers: the presenter
 * goes into the field declared on the base activity, and the tag adapter goes into the activity's
 * own mAdapter field.
 */
package com.dralania.mokeng.module.agent;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter;
import com.dralania.mokeng.module.agent.di.AgentHomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentHomeActivity_MembersInjector implements MembersInjector<AgentHomeActivity> {
  private final Provider<AgentHomePresenter> mPresenterProvider;

  private final Provider<AgentTagAdapter> mAdapterProvider;

  public AgentHomeActivity_MembersInjector(Provider<AgentHomePresenter> mPresenterProvider,
      Provider<AgentTagAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<AgentHomeActivity> create(
      Provider<AgentHomePresenter> mPresenterProvider,
      Provider<AgentTagAdapter> mAdapterProvider) {
    return new AgentHomeActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(AgentHomeActivity instance) {
    // The presenter is set through the base activity's injector because that field belongs to the
    // base class. Each injectMembers call asks both providers again, so whether a fresh object
    // comes back depends on their scope.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMAdapter(AgentHomeActivity instance, AgentTagAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
