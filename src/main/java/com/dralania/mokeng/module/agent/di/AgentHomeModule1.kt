/*
 * Provides the activity-scoped tag list and the adapter built on that same list for the
 * component's life.
 */
package com.dralania.mokeng.module.agent.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter
import dagger.Module
import dagger.Provides
import java.util.ArrayList

@Module
class AgentHomeModule1 {
    @ActivityScope
    @Provides
    fun provideList(): List<StudioSeries.RecordsBean> {
        // Starts empty, so the adapter shows nothing until records are added.
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: List<StudioSeries.RecordsBean>): AgentTagAdapter {
        return AgentTagAdapter(list)
    }
}
