/*
 * Supplies the follow list's backing data and adapter. Both are scoped, so within one component
 * the adapter wraps the same empty ArrayList that every other List injection receives.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import dagger.Module
import dagger.Provides
import java.util.ArrayList

@Module
class InteractionFollowModule1 {

    @ActivityScope
    @Provides
    fun provideList(): List<InteractionInfo> = ArrayList()

    @ActivityScope
    @Provides
    fun provideAdapter(list: List<InteractionInfo>): InteractionAdapter = InteractionAdapter(list)
}
