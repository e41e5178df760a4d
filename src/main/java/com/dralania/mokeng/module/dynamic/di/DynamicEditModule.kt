/*
 * Binds DynamicEditModel as the implementation that Dagger injects wherever
 * DynamicEditContract.Model is requested.
 */
package com.dralania.mokeng.module.dynamic.di

import dagger.Binds
import dagger.Module

@Module
abstract class DynamicEditModule {

    @Binds
    abstract fun bindModel(model: DynamicEditModel): DynamicEditContract.Model
}
