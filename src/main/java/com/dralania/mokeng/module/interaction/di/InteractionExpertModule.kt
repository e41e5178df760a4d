/*
 * Binds InteractionExpertModel as the Model injected wherever the expert contract's Model is
 * requested.
 */
package com.dralania.mokeng.module.interaction.di

import dagger.Binds
import dagger.Module

@Module
abstract class InteractionExpertModule {
    @Binds
    abstract fun bindModel(model: InteractionExpertModel): InteractionExpertContract.Model
}
