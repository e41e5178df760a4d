/*
 * Supplies one activity-scoped interaction list and builds the InteractionAdapter from that same
 * instance, so whoever injects the list in this component holds the adapter's constructor
 * argument.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import dagger.Module
import dagger.Provides

@Module
class InteractionExpertModule1 {
    @ActivityScope
    @Provides
    fun provideList(): MutableList<InteractionInfo> {
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<InteractionInfo>): InteractionAdapter {
        return InteractionAdapter(list)
    }
}
