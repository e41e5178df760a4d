/*
 * Binds MineWantModel as the contract's Model for the component.
 */
package com.dralania.mokeng.module.mine.di

import dagger.Binds
import dagger.Module

@Module
abstract class MineWantModule {
    @Binds
    abstract fun bindModel(model: MineWantModel): MineWantContract.Model
}
