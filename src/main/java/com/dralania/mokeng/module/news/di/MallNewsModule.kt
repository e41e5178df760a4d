/*
 * Binds MallNewsModel as the implementation of the contract's Model.
 */
package com.dralania.mokeng.module.news.di

import dagger.Binds
import dagger.Module

@Module
abstract class MallNewsModule {
	@Binds
	abstract fun bindModel(model: MallNewsModel): MallNewsContract.Model
}
