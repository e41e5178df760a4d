/*
 * Binds SearchModel wherever SearchContract.Model is requested in SearchComponent.
 */
package com.dralania.mokeng.module.home.di

import dagger.Binds
import dagger.Module

@Module
abstract class SearchModule {
    @Binds
    abstract fun bindModel(model: SearchModel): SearchContract.Model
}
