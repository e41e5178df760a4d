/*
 * Makes Dagger supply WebGameModel wherever WebGameContract.Model is injected.
 */
package com.dralania.mokeng.module.web.di

import dagger.Binds
import dagger.Module

@Module
abstract class WebGameModule {
    @Binds
    abstract fun bindModel(model: WebGameModel): WebGameContract.Model

}
