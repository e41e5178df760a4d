/*
 * Makes Dagger supply WebModel wherever WebContract.Model is injected.
 */
package com.dralania.mokeng.module.web.di

import dagger.Binds
import dagger.Module

@Module
abstract class WebModule {
    @Binds
    abstract fun bindModel(model: WebModel):WebContract.Model
}
