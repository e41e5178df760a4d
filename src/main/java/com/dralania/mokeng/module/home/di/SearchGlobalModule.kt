/*
 * Binds SearchGlobalModel wherever SearchGlobalContract.Model is requested.
 */
package com.dralania.mokeng.module.home.di

import dagger.Binds
import dagger.Module

@Module
abstract class SearchGlobalModule {
    @Binds
    abstract fun bindModel(model: SearchGlobalModel): SearchGlobalContract.Model
}
