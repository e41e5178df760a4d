/*
 * Binds CalendarModel as CalendarContract.Model so the presenter's constructor can receive it.
 */
package com.dralania.mokeng.module.calendar.di

import dagger.Binds
import dagger.Module

/**
 * ================================================
 * Description:日历页面模块类
 *
 * ================================================
 */
@Module
abstract class CalendarModule {

    @Binds
    abstract fun bindModel(model: CalendarModel): CalendarContract.Model

}
