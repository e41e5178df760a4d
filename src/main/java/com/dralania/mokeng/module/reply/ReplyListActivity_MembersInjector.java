/*
 * Fills a ReplyListActivity's presenter and adapter from two providers. injectMembers takes one
 * value from each. It gives the presenter to the base activity's injector and writes the adapter
 * straight to the activity's mAdapter field through injectMAdapter.
 */
package com.dralania.mokeng.module.reply;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.reply.di.ReplyListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyListActivity_MembersInjector implements MembersInjector<ReplyListActivity> {
  private final Provider<ReplyListPresenter> mPresenterProvider;

  private final Provider<InteractionReplyAdapter> mAdapterProvider;

  public ReplyListActivity_MembersInjector(
      Provider<ReplyListPresenter> mPresenterProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ReplyListActivity> create(
      Provider<ReplyListPresenter> mPresenterProvider,
      Provider<InteractionReplyAdapter> mAdapterProvider) {
    return new ReplyListActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ReplyListActivity instance) {
    // The presenter is assigned before the adapter. Each provider's get() runs once per injection,
    // so the activity receives whatever instance that provider's scope yields.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMAdapter(ReplyListActivity instance,
      InteractionReplyAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
