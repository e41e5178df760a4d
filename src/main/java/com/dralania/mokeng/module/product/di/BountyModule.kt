/*
 * Binds BountyModel as the BountyContract.Model for any graph including this module.
 */
package com.dralania.mokeng.module.product.di

import dagger.Binds
import dagger.Module

@Module
abstract class BountyModule {
    @Binds
    abstract fun bindModel(model: BountyModel): BountyContract.Model
}
