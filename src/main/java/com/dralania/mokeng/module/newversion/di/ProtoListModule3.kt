/*
 * Binds ProtoListModel2 as the implementation of ProtoListContract2.Model.
 */
package com.dralania.mokeng.module.newversion.di

import dagger.Binds
import dagger.Module

@Module
abstract class ProtoListModule3 {

    @Binds
    abstract fun bindModel(model: ProtoListModel2): ProtoListContract2.Model
}
