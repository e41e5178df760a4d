/*
 * Fetches agent home data from the UserService Retrofit interface supplied by the repository
 * manager, emitting each response's result field as the item. Subscribers such as the presenter
 * can touch views in their callbacks without switching threads.
 */
package com.dralania.mokeng.module.agent.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AgentDetail
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class AgentHomeModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), AgentHomeContract.Model {
    /**
     * Every call here subscribes on io and delivers on the main thread.
     */
    override fun studioSeries(targetId: String, type: Int): Observable<StudioSeries> {
        // The map follows observeOn, so unwrapping result runs on the main thread; in RxJava 2 a
        // null result reaches subscribers as an error, not an item.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .studioSeries(targetId, type).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread())
            .map { it.result}
    }

    /**
     * Homepage counts for the target, with the same thread and unwrap pattern as studioSeries.
     */
    override fun getUserHomepageNum(targetId: String): Observable<UserHomePageNum> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .getUserHomepageNum(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * The map is passed to the service as-is; the presenter fills only an id key.
     */
    override fun agentDetail(map: Map<String, Any>): Observable<AgentDetail> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .agentDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }

    /**
     * Emits the integer result of the follow request, which the presenter passes to the view.
     */
    override fun follow(targetId: String): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .follow(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
    }
}
