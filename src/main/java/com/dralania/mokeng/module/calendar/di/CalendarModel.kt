/*
 * Fetches a month's sale list from CommonService, obtained through the repository manager, and
 * hands back only the response's result list.
 */
package com.dralania.mokeng.module.calendar.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.CalendarSaleData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * ================================================
 * Description:日历页面模型类
 *
 * ================================================
 */

@ActivityScope
class CalendarModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), CalendarContract.Model {

    /**
     * The request runs on the io scheduler and is delivered on the Android main thread. Because
     * map comes after observeOn, unwrapping data.result also happens on the main thread, where
     * subscribers receive the bare list.
     */
    override fun calendarList(month: String): Observable<List<CalendarSaleData>> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
            .calendarList(month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { data ->
                data.result
            }
    }
}
