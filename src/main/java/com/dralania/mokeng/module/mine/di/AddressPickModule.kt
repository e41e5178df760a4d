/*
 * Binds AddressPickModel as the implementation injected wherever AddressPickContract.Model is
 * requested.
 */
package com.dralania.mokeng.module.mine.di

import dagger.Binds
import dagger.Module

@Module
abstract class AddressPickModule {

    @Binds
    abstract fun bindModel(model: AddressPickModel): AddressPickContract.Model
}
