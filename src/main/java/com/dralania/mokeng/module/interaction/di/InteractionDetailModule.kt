/*
 * Binds InteractionDetailModel as the Model that Dagger injects wherever the detail contract's
 * Model is requested.
 */
package com.dralania.mokeng.module.interaction.di

import dagger.Binds
import dagger.Module

@Module
abstract class InteractionDetailModule {

    @Binds
    abstract fun bindModel(model: InteractionDetailModel): InteractionDetailContract.Model
}
