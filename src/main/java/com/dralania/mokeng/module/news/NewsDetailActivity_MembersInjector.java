/*
 * Populates a NewsDetailActivity's injected fields from three providers: the presenter through the
 * shared activity base injector, then the reply list and reply adapter through this class's own
 * static setters. The list and the adapter come from separate providers, so nothing here ties the
 * adapter to that same list object. Call injectMembers once the activity object exists and before
 * its fields are read.
 */
package com.dralania.mokeng.module.news;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;
import com.dralania.mokeng.module.news.di.NewsDetailPresenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
    private final Provider<NewsDetailPresenter> mPresenterProvider;
    private final Provider<List<Reply>> mListProvider;
    private final Provider<InteractionReplyAdapter> childrenAdapterProvider;

    public NewsDetailActivity_MembersInjector(Provider<NewsDetailPresenter> mPresenterProvider, Provider<List<Reply>> mListProvider, Provider<InteractionReplyAdapter> childrenAdapterProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mListProvider = mListProvider;
        this.childrenAdapterProvider = childrenAdapterProvider;
    }

    public static MembersInjector<NewsDetailActivity> create(Provider<NewsDetailPresenter> mPresenterProvider, Provider<List<Reply>> mListProvider, Provider<InteractionReplyAdapter> childrenAdapterProvider) {
        return new NewsDetailActivity_MembersInjector(mPresenterProvider, mListProvider, childrenAdapterProvider);
    }

    @Override
    public void injectMembers(NewsDetailActivity instance) {
        // The order is presenter, then list, then adapter, and each provider's get() runs exactly
        // once per injection.
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMList(instance, mListProvider.get());
        injectChildrenAdapter(instance, childrenAdapterProvider.get());
    }

    /**
     * This is a plain field write with no null check, so whatever the provider returned is stored
     * as is. The field must be non-private for this same-package assignment to compile.
     */
    public static void injectMList(NewsDetailActivity instance, List<Reply> mList) {
        instance.mList = mList;
    }

    public static void injectChildrenAdapter(NewsDetailActivity instance, InteractionReplyAdapter childrenAdapter) {
        instance.childrenAdapter = childrenAdapter;
    }
}
