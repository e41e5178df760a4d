/*
 * Binds MallStudioModel to the contract Model interface the presenter asks for.
 */
package com.dralania.mokeng.module.studio.di

import dagger.Binds
import dagger.Module

@Module
abstract class MallStudioModule {
    @Binds
    abstract fun bindModel(model: MallStudioModel): MallStudioContract.Model
}
