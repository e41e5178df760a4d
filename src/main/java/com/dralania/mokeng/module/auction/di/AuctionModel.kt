/*
 * Implements the auction model by obtaining a Retrofit service from the repository manager on each
 * call. Every method runs its request on the IO scheduler and delivers on the Android main thread.
 * It then either unwraps the response's result or maps any successful response to true. Errors are
 * not caught here, so they reach the subscriber's onError. The detail call also trims the auction
 * record list before the presenter sees it.
 */
package com.dralania.mokeng.module.auction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class AuctionModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), AuctionContract.Model {

    override fun auctionDetail(id: String): Observable<AuctionDetail> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).auctionDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }.map {
                    // keep only the first five records and flag that more exist
                    if (!it.recordList.isNullOrEmpty() && it.recordList.size > 5) {
                        it.recordMore = true
                        while (it.recordList.size > 5) {
                            it.recordList.removeAt(it.recordList.size - 1)
                        }
                    }
                    it
                }

    }

    override fun addWant(pId: String): Observable<Int> {
        // The second argument is always the literal 1, and the emitted Int is the response's
        // result, passed through unchanged.
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).addWant(pId, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun replyDelete(id: String): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyDelete(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // The response body is discarded, and the true only reports that the request
                    // reached this map.
                    true
                }
    }

    override fun replyAdd(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).replyAdd(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    true
                }
    }

    override fun dynamicPraise(map: Map<String, Any>): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    true
                }
    }

    override fun productTransferInfo(id: String): Observable<OrderTransferDetail> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).productTransferInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun auctionRemind(targetId: String, type: Int): Observable<Int> {
        // Only the result field of the response is emitted, so the caller sees the server's
        // integer and nothing else.
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).auctionRemind(targetId, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun auctionOffShelves(id: String): Observable<Boolean> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).auctionOffShelves(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    true
                }
    }

}
