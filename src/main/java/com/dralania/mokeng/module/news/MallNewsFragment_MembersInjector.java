/*
 * Fills the injectable fields of an already constructed MallNewsFragment from two providers. The
 * presenter is set through the base fragment's injector, and the adapter is written straight into
 * the fragment's mAdapter field. Each provider's get() is called once per injectMembers call.
 */
package com.dralania.mokeng.module.news;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter;
import com.dralania.mokeng.module.news.di.MallNewsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MallNewsFragment_MembersInjector implements MembersInjector<MallNewsFragment> {
    private final Provider<MallNewsPresenter> mPresenterProvider;
    private final Provider<MallNewsAdapter> mAdapterProvider;

    public MallNewsFragment_MembersInjector(Provider<MallNewsPresenter> mPresenterProvider, Provider<MallNewsAdapter> mAdapterProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mAdapterProvider = mAdapterProvider;
    }

    public static MembersInjector<MallNewsFragment> create(Provider<MallNewsPresenter> mPresenterProvider, Provider<MallNewsAdapter> mAdapterProvider) {
        return new MallNewsFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
    }

    @Override
    public void injectMembers(MallNewsFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        // The presenter is set before the adapter. The static injectMAdapter can also be called on
        // its own to set only that field without touching the presenter.
        injectMAdapter(instance, mAdapterProvider.get());
    }

    public static void injectMAdapter(MallNewsFragment instance, MallNewsAdapter mAdapter) {
        instance.mAdapter = mAdapter;
    }
}
