/*
 * Binds SearchStudioModel as the implementation of SearchStudioContract.Model.
 */
package com.dralania.mokeng.module.home.di

import dagger.Binds
import dagger.Module

@Module
abstract class SearchStudioModule {

    @Binds
    abstract fun bindModel(model: SearchStudioModel): SearchStudioContract.Model
}
