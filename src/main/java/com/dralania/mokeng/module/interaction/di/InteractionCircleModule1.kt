/*
 * Supplies the circle fragment's two list and adapter pairs: circles for CircleRecommendAdapter
 * and posts for InteractionAdapter.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import dagger.Module
import dagger.Provides

@Module
class InteractionCircleModule1 {
    @ActivityScope
    @Provides
    fun provideList(): List<CircleInfo> = mutableListOf()
    @ActivityScope
    @Provides
    fun provideAdapter(list: List<CircleInfo>) = CircleRecommendAdapter(list)


    /**
     * The element type keeps this list's Dagger key apart from provideList's, so each adapter
     * receives the scoped list of its own type.
     */
    @ActivityScope
    @Provides
    fun provideList1(): List<InteractionInfo> = mutableListOf()
    @ActivityScope
    @Provides
    fun provideAdapter1(list: List<InteractionInfo>) = InteractionAdapter(list)
}
