/*
 * Binds ProtoListModel1 as the implementation of ProtoListContract1.Model.
 */
package com.dralania.mokeng.module.newversion.di

import dagger.Binds
import dagger.Module

@Module
abstract class ProtoListModule1 {

    @Binds
    abstract fun bindModel(model: ProtoListModel1): ProtoListContract1.Model
}
