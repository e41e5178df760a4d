/*
 * Binds OrderFastPayModel as the contract Model so it can be injected by interface.
 */
package com.dralania.mokeng.module.buy.di

import dagger.Binds
import dagger.Module

@Module
abstract class OrderFastPayModule {
    @Binds
    abstract fun bindModel(model: OrderFastPayModel): OrderFastPayContract.Model
}
