/*
 * Binds TransferPickModel as the contract's Model, so Dagger supplies it wherever that interface
 * is requested.
 */
package com.dralania.mokeng.module.home.di

import dagger.Binds
import dagger.Module

/**
 * ================================================
 * 转让选款
 *
 */

@Module
abstract class TransferPickModule {

    @Binds
    abstract fun bindModel(model: TransferPickModel): TransferPickContract.Model
}
