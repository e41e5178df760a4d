/*
 * Provides activity-scoped backing lists for the share screen, along with the adapters built on
 * them.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import dagger.Module
import dagger.Provides

@Module
class InteractionShareModule1 {

    @ActivityScope
    @Provides
    fun provideList(): MutableList<InteractionInfo> {
        return mutableListOf()
    }

    /**
     * The list is activity-scoped, so this adapter wraps the same instance that is injected
     * elsewhere in the component. Changes made to that list therefore show in the adapter.
     */
    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<InteractionInfo>): InteractionAdapter {
        return InteractionAdapter(list)
    }
    @ActivityScope
    @Provides
    fun provideTopicList(): MutableList<Topic> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideTopicAdapter(list: MutableList<Topic>): CircleTopicAdapter2 {
        return CircleTopicAdapter2(list)
    }
}
