/*
 * Binds the follow Model interface to InteractionFollowModel, so injecting the interface yields
 * that class.
 */
package com.dralania.mokeng.module.interaction.di

import dagger.Binds
import dagger.Module

@Module
abstract class InteractionFollowModule {
    @Binds
    abstract fun bindModel(model: InteractionFollowModel):InteractionFollowContract.Model

}
