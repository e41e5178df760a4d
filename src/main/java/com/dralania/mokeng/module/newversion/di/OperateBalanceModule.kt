/*
 * Tells Dagger to supply OperateBalanceModel wherever OperateBalanceContract.Model is requested.
 */
package com.dralania.mokeng.module.newversion.di

import dagger.Binds
import dagger.Module

@Module
abstract class OperateBalanceModule {

    @Binds
    abstract fun bindModel(model: OperateBalanceModel): OperateBalanceContract.Model

}
