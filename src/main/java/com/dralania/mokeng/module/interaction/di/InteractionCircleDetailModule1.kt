/*
 * Supplies the circle detail screen's post list and its adapter.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import dagger.Module
import dagger.Provides

@Module
class InteractionCircleDetailModule1 {
    @ActivityScope
    @Provides
    fun provideList(): List<InteractionInfo> = mutableListOf()
    /**
     * Because the list is scoped, the adapter and any other injection site share the same list
     * object within one component.
     */
    @ActivityScope
    @Provides
    fun provideAdapter(list: List<InteractionInfo>) = InteractionAdapter(list)
}
