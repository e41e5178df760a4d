/*
 * Implements the share contract's data calls by fetching Retrofit services from the injected
 * repository manager. Each request goes through the same pipeline: run on the IO scheduler,
 * deliver on the Android main thread, then reshape the response. List calls unwrap the response's
 * result field, the praise call reduces any response to true, and the action record call drops its
 * responses, so callers see only completion or an error.
 */
package com.dralania.mokeng.module.interaction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class InteractionShareModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), InteractionShareContract.Model {

    override fun dynamicRecommendList(map : Map<String, Any>): Observable<List<InteractionInfo>> {

        // The map comes after observeOn, so unwrapping result happens on the main thread.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .dynamicShareList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map({ it.result })
    }


    override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
        // Each response body is replaced with true, so a subscriber only learns that the praise
        // call went through; failures arrive through onError.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .dynamicPraise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map({ true })

    }

    override fun topicList(map : Map<String, Any>): Observable<List<Topic>> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
                .topicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map({ it.result })
    }

    // flatMap turns every response into an empty Observable, so subscribers receive no onNext,
    // only onComplete or onError, which matches the Void? element type.
    override fun actionRecord(map: Map<String, Any>): Observable<Void?> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { Observable.empty<Void?>() }
    }

    // Uses CommonService rather than TopicService, and forwards type unchanged to its bannerList
    // call.
    override fun bannerList(type: Int): Observable<List<BannerInfo>> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
                .bannerList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

}
