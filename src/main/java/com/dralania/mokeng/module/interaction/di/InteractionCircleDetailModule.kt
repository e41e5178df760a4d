/*
 * Binds InteractionCircleDetailModel as the Model implementation that the detail component
 * injects.
 */
package com.dralania.mokeng.module.interaction.di

import dagger.Binds
import dagger.Module

/**
 * 绑定圈子详情的 Model 实现
 */
@Module
abstract class InteractionCircleDetailModule {

    @Binds
    abstract fun bindModel(model: InteractionCircleDetailModel): InteractionCircleDetailContract.Model
}
