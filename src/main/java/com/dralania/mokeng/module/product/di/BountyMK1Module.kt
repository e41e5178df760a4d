/*
 * Binds BountyMK1Model wherever BountyMK1Contract.Model is injected.
 */
package com.dralania.mokeng.module.product.di

import dagger.Binds
import dagger.Module

@Module
abstract class BountyMK1Module {

    @Binds
    abstract fun bindModel(model: BountyMK1Model): BountyMK1Contract.Model
}
