/*
 * Provides one activity-scoped mutable list of studio prototypes and a StudioProductAdapter built
 * on that list.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter
import dagger.Module
import dagger.Provides

@Module
class SearchStudioModule1 {
    @ActivityScope
    @Provides
    fun provideList() = mutableListOf<StudioPrototype>()

    /**
     * Dagger passes in the scoped list from provideList, so the adapter is built on that same list
     * instance.
     */
    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<StudioPrototype>) = StudioProductAdapter(list)
}
