/*
 * Abstract Dagger module that binds BountyMKModel as the contract Model. Any request for the
 * interface gets the @Inject-constructed, activity-scoped model.
 */
package com.dralania.mokeng.module.product.di

import dagger.Binds
import dagger.Module

/**
 * ================================================
 * @Module 构造函数注入只能注入没有参数的构造函数或者有@Inject注解的构造函数
 * 有@Binds或@Provides 注解的方法,是用来拥有参数的构造函数或者是第三方库里面的类
 * ================================================
 */
@Module
abstract class BountyMKModule {

    @Binds
    abstract fun bindModel(model: BountyMKModel): BountyMKContract.Model
}
