/*
 * Binds ReplyListModel as the injected ReplyListContract.Model.
 */
package com.dralania.mokeng.module.reply.di

import dagger.Binds
import dagger.Module

@Module
abstract class ReplyListModule{
    @Binds
    abstract fun bindModel(model: ReplyListModel): ReplyListContract.Model
}
