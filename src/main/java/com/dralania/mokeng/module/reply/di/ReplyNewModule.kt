/*
 * Tells Dagger to provide ReplyNewModel wherever ReplyNewContract.Model is injected.
 */
package com.dralania.mokeng.module.reply.di

import dagger.Binds
import dagger.Module

@Module
abstract class ReplyNewModule {

    @Binds
    abstract fun bindModel(model: ReplyNewModel): ReplyNewContract.Model
}
