/*
 * Binds BuyDemandOrderModel as Dagger's implementation of BuyDemandOrderContract.Model.
 */
package com.dralania.mokeng.module.mine.di

import dagger.Binds

@dagger.Module
abstract class BuyDemandOrderModule {

	@Binds
	abstract fun bindModel(model: BuyDemandOrderModel): BuyDemandOrderContract.Model
}
