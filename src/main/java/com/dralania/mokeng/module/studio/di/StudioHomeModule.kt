/*
 * Binds StudioHomeModel as the Dagger implementation of the contract's Model interface.
 */
package com.dralania.mokeng.module.studio.di

import dagger.Binds
import dagger.Module

@Module
abstract class StudioHomeModule {
    @Binds
    abstract fun bindModel(model: StudioHomeModel): StudioHomeContract.Model
}
