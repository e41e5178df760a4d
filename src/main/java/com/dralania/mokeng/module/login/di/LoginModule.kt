/*
 * Binds LoginModel as the LoginContract.Model implementation, so Dagger can inject the model into
 * LoginPresenter.
 */
package com.dralania.mokeng.module.login.di

import dagger.Binds
import dagger.Module

@Module
@Suppress("UnnecessaryAbstractClass")
abstract class LoginModule {
    //构建LoginModule时将Model的实现类传进来,这样就可以提供Model的实现类给presenter
    @Binds
    abstract fun bindModel(model: LoginModel): LoginContract.Model
}
