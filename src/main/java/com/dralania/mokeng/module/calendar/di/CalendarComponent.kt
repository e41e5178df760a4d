/*
 * Dagger component for the calendar screen, scoped to the activity. Its builder needs the screen's
 * CalendarContract.View, bound directly into the graph, and the AppComponent before build. The
 * built component then injects CalendarActivity.
 */
package com.dralania.mokeng.module.calendar.di

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.module.calendar.CalendarActivity
import dagger.BindsInstance
import dagger.Component

/**
 * ================================================
 * 日历页面控制器
 *
 * ================================================
 */

@ActivityScope
@Component(modules = [CalendarModule::class], dependencies = [AppComponent::class])
interface CalendarComponent {

    fun inject(activity: CalendarActivity)
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: CalendarContract.View): Builder
        fun appComponent(appComponent: AppComponent): Builder
        fun build(): CalendarComponent
    }

}
