/*
 * Supplies the data calls behind buying a demand order: balance, coupon amount, express cost,
 * address list, order submission, deposit visibility, and Alipay and WeChat signing. Every method
 * obtains a Retrofit service from the injected repository manager, subscribes on the IO scheduler,
 * switches to the Android main thread, then maps the response to its result field. Subscribers
 * therefore receive only the payload, on the main thread. The methods keep no state of their own.
 */
package com.dralania.mokeng.module.mine.di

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
import com.dralania.mokeng.app.pay.WeChatPayModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class BuyDemandOrderModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), BuyDemandOrderContract.Model {
	/**
	 * Because map comes after observeOn, unwrapping result also runs on the main thread. The
	 * payload is emitted as untyped Any.
	 */
	override fun getMoney(): Observable<Any> {
		return mRepositoryManager.obtainRetrofitService(UserService::class.java)
			.getMoney()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	/**
	 * The caller's map goes to the service unchanged. The result comes back as Any, so callers
	 * must cast it.
	 */
	override fun couponAmount(map: Map<String, Any>): Observable<Any> {
		return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
			.couponAmount(map)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	/**
	 * Emits the Express object taken from the response's result field.
	 */
	override fun expressMoney(map: Map<String, Any>): Observable<Express> {
		return mRepositoryManager.obtainRetrofitService(CommonService::class.java)
			.expressMoney(map)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	override fun addressList(): Observable<List<AddressInfo>> {
		return mRepositoryManager.obtainRetrofitService(UserService::class.java)
			.addressList()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	/**
	 * toMutableMap passes the service a new mutable copy, so the caller's read-only map is never
	 * handed over itself.
	 */
	override fun buyDemandOrderSubmit(map: Map<String, Any>): Observable<OrderReturn> {
		return mRepositoryManager.obtainRetrofitService(ProductService::class.java)
			.buyDemandOrderSubmit(map.toMutableMap())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	/**
	 * pId and type are forwarded as given, and the Int result is emitted.
	 */
	override fun orderDepositVisible(pId: String, type: Int): Observable<Int> {
		return mRepositoryManager.obtainRetrofitService(OrderService::class.java)
			.orderDepositVisible(pId, type)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	/**
	 * Every sign request passes a fixed 0 as the second argument, and the result string is emitted
	 * unchanged.
	 */
	override fun aliPaySign(orderId: String): Observable<String> {
		return mRepositoryManager.obtainRetrofitService(UserService::class.java)
			.aLiSign(orderId, 0)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

	/**
	 * Uses the same fixed 0 as aliPaySign, but the result is emitted as a WeChatPayModel.
	 */
	override fun wePaySign(orderId: String): Observable<WeChatPayModel> {
		return mRepositoryManager.obtainRetrofitService(UserService::class.java)
			.weSign(orderId, 0)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it.result }
	}

}
