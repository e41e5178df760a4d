/*
 * Implements ProtoListContract2.Model with TopicService and UserService from the repository
 * manager. Each method runs on the IO scheduler and delivers on the Android main thread; the list
 * and want calls unwrap the response's result field, while the praise call emits only a fixed
 * value.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.NewsInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ProtoListModel2 @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), ProtoListContract2.Model {

    override fun protoTypeList(map: Map<String, Any>): Observable<List<NewsInfo>> {
        // The map is sent unchanged, without the queryMap conversion that ProtoListModel and
        // ProtoListModel1 apply.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
            .homeRecommend(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }

    override fun addPraise(map: Map<String, Any>): Observable<Boolean> {
        // Each emitted response becomes true and its body is never read; a failed request still
        // arrives as an error.
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java)
            .dynamicPraise(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                true
            }
    }

    override fun addWant(pId: String): Observable<Int> {
        // Passes 1 as the second argument of addWant, as ProtoListModel does.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
            .addWant(pId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
    }

}
