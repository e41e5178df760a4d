/*
 * Injects only the presenter into a ReplyNewActivity, leaving the field write to the base
 * activity's injector; it sets no other field.
 */
package com.dralania.mokeng.module.reply;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.reply.di.ReplyNewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyNewActivity_MembersInjector implements MembersInjector<ReplyNewActivity> {
  private final Provider<ReplyNewPresenter> mPresenterProvider;

  public ReplyNewActivity_MembersInjector(Provider<ReplyNewPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReplyNewActivity> create(
      Provider<ReplyNewPresenter> mPresenterProvider) {
    return new ReplyNewActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReplyNewActivity instance) {
    // Takes a presenter from the provider on each injection and stores it in the base activity's
    // presenter field.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
