/*
 * Binds BountyMK4Model as the contract Model for the component.
 */
package com.dralania.mokeng.module.product.di

import dagger.Binds
import dagger.Module

@Module
abstract class BountyMK4Module {
    @Binds
    abstract fun bindModel(model: BountyMK4Model): BountyMK4Contract.Model
}
