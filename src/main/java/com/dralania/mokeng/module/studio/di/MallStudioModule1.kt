/*
 * Supplies two activity-scoped mutable lists and the adapters built over them. Dagger tells the
 * lists apart by their element types, and because each is scoped, the presenter is injected with
 * the same list instances that were handed to the adapter constructors.
 */
package com.dralania.mokeng.module.studio.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import dagger.Module
import dagger.Provides

@Module
class MallStudioModule1 {
    @ActivityScope
    @Provides
    fun provideList(): MutableList<StudioCategory> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<StudioCategory>): MallStudioTypeAdapter {
        return MallStudioTypeAdapter(list)
    }

    @ActivityScope
    @Provides
    fun provideList1(): MutableList<StudioInfo> {
        return mutableListOf()
    }

    @ActivityScope
    @Provides
    fun provideAdapter1(list: MutableList<StudioInfo>): MallStudioDetailAdapter {
        return MallStudioDetailAdapter(list)
    }
}
