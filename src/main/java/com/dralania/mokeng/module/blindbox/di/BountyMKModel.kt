/*
 * Fetches the screen's data over Retrofit. Each method gets its service from the repository
 * manager, runs the request on the IO scheduler, switches to the main thread and unwraps the
 * response's result field, so callers get plain values on the UI thread.
 */
package com.dralania.mokeng.module.blindbox.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.newversion.CardListInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * 悬赏商品详情界面
 */
@ActivityScope
class BountyMKModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), BountyMKContract.Model {

    /**
     * 通过 pId 获取 商品sku详情(抽中卡牌)
     */
    override fun luckDetail(pId: String): Observable<LuckDetail> {
        // Because map comes after observeOn, the unwrapping also runs on the main thread; under
        // RxJava's rules a null result ends the stream with an error instead of emitting.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
                .luckDetail(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
    }

    /**
     * 获取 兑换记录
     */
    override fun luckRecord(map: Map<String, Any>): Observable<List<LuckRecord>> {
        // The read-only map is copied into a mutable one for the service call, and the result is
        // cast to a list of records without a check.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
                .luckRecord(map.toMutableMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result as List<LuckRecord> }
    }

    /**
     * 获取分享话术
     */
    override fun shareWord(targetId: String, type: Int): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
                .shareWord(targetId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
    }

    /**
     * 添加想要
     */
    override fun addWant(targetId: String, type: Int): Observable<Int> {
        // The type argument is passed straight through; the presenter always sends 0.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .addWant(targetId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
    }

    /**
     * 所有分类
     */
    override fun cardList(map: Map<String, Any>): Observable<List<LuckType>> {
        // Unwraps twice, first the response's result and then that object's cardList, so callers
        // get only the list of cards.
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .cardList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .map { info -> info.cardList }
    }
}
