/*
 * Fetches studio-home data through the Retrofit UserService taken from the repository manager: the
 * studio detail, the series list, the homepage counts and a follow action. Each call sends the
 * request on the IO scheduler, delivers on the Android main thread, and unwraps the response's
 * result field, so the presenter receives plain entities.
 */
package com.dralania.mokeng.module.studio.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioDetail
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class StudioHomeModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager),
    StudioHomeContract.Model {
    override fun studioSeries(targetId: String, type: Int): Observable<StudioSeries> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioSeries(targetId, type)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
                //未选择时默认选中全部系列
            .map { studioSeries ->
                studioSeries.apply {
                    // This map runs on the main thread because it follows observeOn. A null
                    // records list passes through unchanged, so it gets no default entry.
                    // Otherwise the new entry at index 0 shifts every server record up by one,
                    // which is why the presenter's reset selects index 0.
                    if (studioSeries.records != null) {
                        studioSeries.records.add(0,
                        StudioSeries.RecordsBean().apply {
                            id = ""
                            name = "全部系列"
                            isSelected = true
                        })
                    }
                }
            }
    }

    override fun getUserHomepageNum(targetId: String): Observable<UserHomePageNum> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .getUserHomepageNum(targetId)
                    .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * The map goes straight to the service, so callers choose its keys; the presenter sends only
     * an id entry.
     */
    override fun studioDetail(map: Map<String, Any>): Observable<StudioDetail> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioDetail(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * Emits the service's Int result unchanged; the presenter hands it to the view without reading
     * it.
     */
    override fun follow(targetId: String): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .follow(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
