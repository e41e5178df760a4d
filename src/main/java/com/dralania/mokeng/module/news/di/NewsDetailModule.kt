/*
 * Binds NewsDetailModel as the injected implementation of the contract's Model.
 */
package com.dralania.mokeng.module.news.di

import dagger.Binds
import dagger.Module

@Module
abstract class NewsDetailModule {

    @Binds
    abstract fun bindModel(model: NewsDetailModel): NewsDetailContract.Model
}
