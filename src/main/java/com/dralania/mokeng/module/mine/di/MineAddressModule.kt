/*
 * Binds MineAddressModel as the Contract.Model that Dagger injects into the presenter.
 */
package com.dralania.mokeng.module.mine.di

import dagger.Binds
import dagger.Module

@Module
abstract class MineAddressModule {

    @Binds
    abstract fun bindModel(model: MineAddressModel): MineAddressContract.Model

}
