/*
 * Makes Dagger supply WebFullModel wherever WebFullContract.Model is injected.
 */
package com.dralania.mokeng.module.web.di

import dagger.Binds
import dagger.Module

@Module
abstract class WebFullModule {
    @Binds
    abstract fun bindModel(model: WebFullModel):WebFullContract.Model

}
