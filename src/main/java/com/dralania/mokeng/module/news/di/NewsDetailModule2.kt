/*
 * Provides an activity-scoped reply list and an InteractionReplyAdapter built from that same list
 * instance.
 */
package com.dralania.mokeng.module.news.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import dagger.Module
import dagger.Provides

@Module
class NewsDetailModule2 {

    /**
     * Activity scope gives every injection in the component this one list.
     */
    @ActivityScope
    @Provides
    fun provideList(): MutableList<Reply> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<Reply>): InteractionReplyAdapter = InteractionReplyAdapter(list)
}
