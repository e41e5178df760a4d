/*
 * Supplies activity-scoped Dagger objects for the studio home screen: one list of series records,
 * and the two tag adapters, each built from an injected list.
 */
package com.dralania.mokeng.module.studio.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter
import dagger.Module
import dagger.Provides

@Module
class StudioHomeModule1 {
	@ActivityScope
	@Provides
    fun provideList(): List<StudioSeries.RecordsBean?> {
        // Starts as a single empty list per activity scope; the presenter fills and clears it
        // itself.
        return  ArrayList()
    }
    @ActivityScope
    @Provides
    fun provideAdapter(list:MutableList<StudioSeries.RecordsBean>): StudioTagAdapter {
        return StudioTagAdapter(list)
    }
    @ActivityScope
    @Provides
    fun provideAdapter1(list:MutableList<StudioSeries.RecordsBean>): StudioTagMoreAdapter {
        return StudioTagMoreAdapter(list)
    }

}
