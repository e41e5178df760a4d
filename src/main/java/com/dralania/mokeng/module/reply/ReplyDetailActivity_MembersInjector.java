/*
 * Fills a ReplyDetailActivity's injected fields from three providers: the presenter, the replies
 * adapter and the reply list. injectMembers takes one value from each provider in turn and passes
 * it to a static setter. The presenter goes through the base activity's injector. The adapter and
 * list are written straight to the activity's childrenAdapter and mList fields.
 */
package com.dralania.mokeng.module.reply;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.reply.di.ReplyDetailPresenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ReplyDetailActivity_MembersInjector implements MembersInjector<ReplyDetailActivity> {
  private final Provider<ReplyDetailPresenter> mPresenterProvider;

  private final Provider<InteractionReplyAdapter> childrenAdapterProvider;

  private final Provider<List<Reply>> mListProvider;

  public ReplyDetailActivity_MembersInjector(
      Provider<ReplyDetailPresenter> mPresenterProvider,
      Provider<InteractionReplyAdapter> childrenAdapterProvider,
      Provider<List<Reply>> mListProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.childrenAdapterProvider = childrenAdapterProvider;
    this.mListProvider = mListProvider;
  }

  public static MembersInjector<ReplyDetailActivity> create(
      Provider<ReplyDetailPresenter> mPresenterProvider,
      Provider<InteractionReplyAdapter> childrenAdapterProvider,
      Provider<List<Reply>> mListProvider) {
    return new ReplyDetailActivity_MembersInjector(mPresenterProvider, childrenAdapterProvider, mListProvider);
  }

  @Override
  public void injectMembers(ReplyDetailActivity instance) {
    // The presenter field belongs to the base activity, so its setter lives in
    // BaseActivity_MembersInjector. The presenter is set before the adapter and the list.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectChildrenAdapter(instance, childrenAdapterProvider.get());
    // The list and the adapter come from separate get() calls. Whether the activity's mList is the
    // same instance the adapter was built with depends on how those providers are scoped.
    injectMList(instance, mListProvider.get());
  }

  public static void injectChildrenAdapter(ReplyDetailActivity instance,
      InteractionReplyAdapter childrenAdapter) {
    instance.childrenAdapter = childrenAdapter;
  }

  public static void injectMList(ReplyDetailActivity instance, List<Reply> mList) {
    instance.mList = mList;
  }
}
