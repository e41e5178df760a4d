/*
 * Binds BountyMK2Model as the injected Model implementation.
 */
package com.dralania.mokeng.module.product.di

import dagger.Binds
import dagger.Module

@Module
abstract class BountyMK2Module {
    @Binds
    abstract fun bindModel(model: BountyMK2Model): BountyMK2Contract.Model
}
