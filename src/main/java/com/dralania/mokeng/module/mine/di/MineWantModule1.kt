/*
 * Supplies the activity-scoped HistoryBrowse list and the WantAdapter built on it.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse
import com.dralania.mokeng.module.mine.adapter.WantAdapter

import dagger.Module
import dagger.Provides

@Module
class MineWantModule1 {

    @ActivityScope
    @Provides
    fun provideList() = mutableListOf<HistoryBrowse>()

    /**
     * Both providers are activity scoped, so the adapter wraps the same list instance the
     * presenter gets as mList, and the presenter's edits to mList are what the adapter shows.
     */
    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<HistoryBrowse>) = WantAdapter(list)
}
