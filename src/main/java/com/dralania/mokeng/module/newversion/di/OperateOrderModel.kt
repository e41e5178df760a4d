/*
 * Implements the order contract by obtaining a Retrofit service from the repository manager on
 * every call. Each method uses the same chain: subscribe on the IO scheduler, deliver on the
 * Android main thread, then map the response to its result field. The class holds no state besides
 * the repository manager, so its methods can be called in any order.
 */
package com.dralania.mokeng.module.newversion.di

import com.dralania.mokeng.module.newversion.queryMap
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.newversion.AliActivity
import com.dralania.mokeng.app.pay.WeChatPayModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class OperateOrderModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), OperateOrderContract.Model {
    /**
     * The map step runs after observeOn, so the result is unwrapped on the main thread. Under
     * RxJava 2, a null result ends the stream with a NullPointerException instead of emitting.
     */
    override fun getMoney(): Observable<Any> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).getMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    /**
     * The nullable-value map is converted with queryMap before it reaches CommonService.
     */
    override fun couponAmount(map: Map<String, Any?>): Observable<Any> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java).couponAmount(map.queryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    /**
     * Unlike couponAmount, the map goes to the service unchanged, without queryMap. If the result
     * is not an Express, the cast throws ClassCastException inside map, and RxJava delivers it as
     * onError.
     */
    override fun expressMoney(map: Map<String, Any>): Observable<Express> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java).expressMoney(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { it.result as Express? }
    }

    /**
     * Sends only the order id and emits the raw result for the caller to interpret.
     */
    override fun auctionCoupon(orderId: String): Observable<Any> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).auctionCoupon(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    /**
     * The cast is unchecked past the list itself because of generic erasure. A wrong element type
     * therefore surfaces only when an element is read.
     */
    override fun addressList(): Observable<List<AddressInfo>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).addressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as List<AddressInfo>? }
    }

    /**
     * This method, auctionOrder and orderTransferAdd all cast result to OrderReturn?, so a null or
     * mismatched result reaches subscribers as onError.
     */
    override fun orderAdd(map: Map<String, Any?>): Observable<OrderReturn> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java).orderAdd(map.queryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as OrderReturn? }
    }

    /**
     * Calls ProductService rather than OrderService, yet yields the same OrderReturn type.
     */
    override fun auctionOrder(map: Map<String, Any>): Observable<OrderReturn> {
        return mRepositoryManager.obtainRetrofitService(ProductService::class.java).auctionOrder(map.queryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as OrderReturn? }
    }

    /**
     * Applies queryMap before calling OrderService.orderTransferAdd.
     */
    override fun orderTransferAdd(map: Map<String, Any?>): Observable<OrderReturn> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java).orderTransferAdd(map.queryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as OrderReturn? }
    }

    /**
     * Forwards pId and type unchanged and emits the Int result.
     */
    override fun orderDepositVisible(pId: String, type: Int): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java).orderDepositVisible(pId,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    /**
     * Takes no arguments and emits whatever list result holds.
     */
    override fun aliActivity(): Observable<List<AliActivity>> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java).aliActivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    /**
     * Always passes 0 as the second argument to aLiSign, and wePaySign does the same for weSign.
     */
    override fun aliPaySign(orderId: String): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).aLiSign(orderId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

    override fun wePaySign(orderId: String): Observable<WeChatPayModel> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).weSign(orderId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
    }

}
