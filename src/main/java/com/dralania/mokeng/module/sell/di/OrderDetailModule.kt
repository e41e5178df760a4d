/*
 * Binds OrderDetailModel as the OrderDetailContract.Model that the presenter's constructor
 * receives.
 */
package com.dralania.mokeng.module.sell.di

import dagger.Binds
import dagger.Module

@Module
abstract class OrderDetailModule {

    //构建OrderDetailModel,提供给OrderDetailPresenter(用于创建OrderDetailPresenter)
    @Binds
    abstract fun bindModel(model: OrderDetailModel): OrderDetailContract.Model
}
