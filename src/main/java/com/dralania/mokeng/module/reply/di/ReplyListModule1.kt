/*
 * Provides an activity-scoped mutable reply list and an InteractionReplyAdapter built from it;
 * within one activity scope, each injection of the list gets the same instance.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import dagger.Module
import dagger.Provides

@Module
class ReplyListModule1{
    @ActivityScope
    @Provides
    fun provideList1() = mutableListOf<Reply>()

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<Reply>) = InteractionReplyAdapter(list)
}
