/*
 * Makes Dagger supply OperateOrderModel wherever OperateOrderContract.Model is requested.
 */
package com.dralania.mokeng.module.newversion.di

import dagger.Binds
import dagger.Module

@Module
abstract class OperateOrderModule {
    @Binds
    abstract fun bindModel(model: OperateOrderModel): OperateOrderContract.Model
}
