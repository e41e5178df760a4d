/*
 * Binds ReplyDetailModel as the contract's Model implementation.
 */
package com.dralania.mokeng.module.reply.di

import dagger.Binds
import dagger.Module

@Module
abstract class ReplyDetailModule {

    @Binds
    abstract fun bindModel(model: ReplyDetailModel): ReplyDetailContract.Model

}
