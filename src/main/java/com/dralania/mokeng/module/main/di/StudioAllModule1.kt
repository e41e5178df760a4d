/*
 * Provides activity-scoped lists and the two adapters built on them. The presenter's injected
 * typeList and detailList are therefore the same instances its adapters display, so mutating a
 * list and calling notifyDataSetChanged updates the screen.
 */
package com.dralania.mokeng.module.main.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import dagger.Module
import dagger.Provides

@Module
class StudioAllModule1 {
    /**
     * JvmSuppressWildcards keeps the Java type MutableList<StudioCategory> without a wildcard, so
     * it matches the presenter's injection points.
     */
    @ActivityScope
    @Provides
    @JvmSuppressWildcards
    fun provideList(): MutableList<StudioCategory> = kotlin.collections.mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter(list: @JvmSuppressWildcards MutableList<StudioCategory>): MallStudioTypeAdapter {
        return MallStudioTypeAdapter(list)
    }

    @ActivityScope
    @Provides
    @JvmSuppressWildcards
    fun provideList1(): MutableList<StudioInfo> = kotlin.collections.mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter1(list: @JvmSuppressWildcards MutableList<StudioInfo>): MallStudioDetailAdapter {
        return MallStudioDetailAdapter(list)
    }
}
