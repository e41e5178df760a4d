/*
 * Binds StudioAllModel as the screen's Model for the presenter.
 */
package com.dralania.mokeng.module.main.di

import dagger.Binds
import dagger.Module

@Module
abstract class StudioAllModule {
    @Binds
    abstract fun bindModel(model: StudioAllModel): StudioAllContract.Model
}
