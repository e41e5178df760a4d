/*
 * Binds DynamicNewModel as the Model implementation for the component's graph.
 */
package com.dralania.mokeng.module.dynamic.di

import dagger.Binds
import dagger.Module

@Module
//构建DynamicNewActivity的Module
abstract class DynamicNewModule {
    @Binds
    abstract fun bindModel(model: DynamicNewModel): DynamicNewContract.Model
}
