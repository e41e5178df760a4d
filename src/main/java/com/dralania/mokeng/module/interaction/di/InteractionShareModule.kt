/*
 * Binds the share contract's Model to InteractionShareModel so Dagger injects that implementation.
 */
package com.dralania.mokeng.module.interaction.di

import dagger.Binds
import dagger.Module

@Module
abstract class InteractionShareModule {
    // 注册Model
    @Binds
    abstract fun bindModel(model: InteractionShareModel): InteractionShareContract.Model
}
