/*
 * Binds InteractionCircleModel as the Model implementation that InteractionCircleComponent
 * injects.
 */
package com.dralania.mokeng.module.interaction.di

import dagger.Binds
import dagger.Module

/**
 * 绑定圈子的 Model 实现
 */
@Module
abstract class InteractionCircleModule {

    @Binds
    abstract fun bindModel(model: InteractionCircleModel): InteractionCircleContract.Model
}
