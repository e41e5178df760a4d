/*
 * Provides one activity-scoped reply list and an adapter built on it. This lets the presenter's
 * injected list and adapter share the same data.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import dagger.Module
import dagger.Provides

@Module
class ReplyDetailModule1 {

    @ActivityScope
    @Provides
    fun provideList1() :MutableList<Reply> = ArrayList()

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<Reply>) :InteractionReplyAdapter = InteractionReplyAdapter(list)
}
