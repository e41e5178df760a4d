/*
 * Binds OrderDetailModel as the Contract.Model that the component injects.
 */
package com.dralania.mokeng.module.buy.di

import dagger.Binds
import dagger.Module

@Module
abstract class OrderDetailModule {

    @Binds
    abstract fun bindModel(model: OrderDetailModel): OrderDetailContract.Model

}
