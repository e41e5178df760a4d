/*
 * Sets a page's presenter field from a Dagger Provider. injectMembers asks the provider for a
 * value on every call and writes it through the static injectMPresenter. Other injectors can call
 * injectMPresenter with a presenter they already hold.
 */
package com.dralania.mokeng.app.base;

import com.jess.arms.mvp.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of {@link BaseActivity} (the shape Dagger generates): sets mPresenter.
 * The pages' own injectors call {@link #injectMPresenter}.
 */
public final class BaseActivity_MembersInjector<P extends IPresenter> implements MembersInjector<BaseActivity<P>> {
    private final Provider<P> mPresenterProvider;

    public BaseActivity_MembersInjector(Provider<P> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <P extends IPresenter> MembersInjector<BaseActivity<P>> create(Provider<P> mPresenterProvider) {
        return new BaseActivity_MembersInjector<P>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseActivity<P> instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    /**
     * Writes the field directly. This works because mPresenter is protected and this class is in
     * the same package.
     */
    public static <P extends IPresenter> void injectMPresenter(BaseActivity<P> instance, P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
