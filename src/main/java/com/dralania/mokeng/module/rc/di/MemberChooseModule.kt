/*
 * Binds the concrete chooser model as the contract's model type for injection.
 */
package com.dralania.mokeng.module.rc.di

import dagger.Binds
import dagger.Module

@Module
abstract class MemberChooseModule {
    @Binds
    abstract fun bindModel(model: MemberChooseModel): MemberChooseContract.Model
}
