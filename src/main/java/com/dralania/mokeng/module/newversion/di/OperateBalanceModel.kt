/*
 * Implements the balance-operation model by sending each request through a Retrofit service
 * obtained from the repository manager. Every method uses the same chain: the call runs on the io
 * scheduler, results arrive on the Android main thread, and map unwraps the response to its result
 * field. Network or mapping errors reach the subscriber's onError, because nothing here caches,
 * retries or catches them.
 */
package com.dralania.mokeng.module.newversion.di

import com.dralania.mokeng.module.newversion.queryMap
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.pay.WeChatPayModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@ActivityScope
class OperateBalanceModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), OperateBalanceContract.Model {

    /**
     * Because map comes after observeOn, the unwrapping runs on the main thread, so heavy work
     * added to map would block the UI.
     */
    override fun getMoney(): Observable<Any> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .getMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    /**
     * The map is passed as it is, while the two order-supplement methods below pass theirs through
     * queryMap() first.
     */
    override fun expressMoney(map: Map<String, Any>): Observable<Express> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
                .expressMoney(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    override fun couponAmount(map: Map<String, Any>): Observable<Any> {
        return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
                .couponAmount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    /**
     * The cast checks only that result is a list, not its element type. A non-list result throws
     * ClassCastException inside map and arrives as onError, while wrong element types surface only
     * when items are read.
     */
    override fun addressList(): Observable<MutableList<AddressInfo>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .addressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result as MutableList<AddressInfo> }
    }

    /**
     * The map goes through queryMap() before it is handed to OrderService, and
     * orderReserveSupplement does the same.
     */
    override fun orderSupplement(map: Map<String, Any>): Observable<OrderReturn> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderSupplement(map.queryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    override fun orderReserveSupplement(map: Map<String, Any>): Observable<OrderReturn> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderReserveSupplement(map.queryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    /**
     * The second argument is fixed at 0, as it is for both payment-sign calls below.
     */
    override fun orderDepositVisible(pId: String): Observable<Int> {
        return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderDepositVisible(pId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    /**
     * The result is emitted as a String, while wePaySign emits a WeChatPayModel for the same
     * orderId input.
     */
    override fun aliPaySign(orderId: String): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .aLiSign(orderId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

    override fun wePaySign(orderId: String): Observable<WeChatPayModel> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java)
                .weSign(orderId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { data -> data.result }
    }

}
