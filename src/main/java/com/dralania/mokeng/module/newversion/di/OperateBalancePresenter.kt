/*
 * Drives a checkout screen that pays the balance on an order. requestMerge loads the coupon total,
 * the deposit, the user's money and the address list in parallel and pushes each to the view as it
 * arrives. updateAddress recomputes shipping and then the coupon total. createOrder submits the
 * order and, unless the server reports nothing left to pay, fetches an Alipay or WeChat sign and
 * starts that payment with this presenter as listener. orderInfo, set in createOrder, and
 * mBusiness, set in requestMerge, are read later by onPayResult and jumpToPayResult when
 * navigating.
 */
package com.dralania.mokeng.module.newversion.di

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.Observable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import javax.inject.Inject

@ActivityScope
class OperateBalancePresenter @Inject constructor(model: OperateBalanceContract.Model, rootView: OperateBalanceContract.View) :
    BasePresenter<OperateBalanceContract.Model, OperateBalanceContract.View>(model, rootView),
    OnPayListener {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var cache: Cache<String, Any>

    /**
     * Filled only by requestMerge and kept afterwards; updateAddress shows a new coupon total only
     * while this is non-null.
     */
    var userInfo: UserInfo? = null
    var couponAmount: CouponAmount? = null
    /**
     * Set from the server's order reply inside createOrder's filter; its id is passed to the
     * result page or the order detail page.
     */
    var orderInfo: OrderReturn? = null

    /**
     * Business flag from requestMerge, forwarded as KEY_BOOLEAN to the result page.
     */
    var mBusiness = false

    private val mAliPayEntry: AliPayEntry by lazy {
        AliPayEntry.getInstance()
    }

    private val mWeChatPayEntry: WeChatPayEntry by lazy {
        WeChatPayEntry.getInstance()
    }

    /**
     * Clears both values first so the coupon money is shown only once both arrive in this round,
     * never paired with a stale value from a previous call.
     */
    fun requestMerge(orderId: String, pId: String, skuId: String, business: Boolean) {
        userInfo = null
        couponAmount = null
        mBusiness = business
        val param = LinkedHashMap<String, Any>()
        param["skuId"] = skuId
        param["orderId"] = orderId

        // merge emits each reply as soon as it arrives, in no fixed order, under one progress
        // subscriber; onNext tells them apart by runtime type, where an Int is the deposit and a
        // List is the address list.
        Observable.merge(
            mModel.couponAmount(param),
            mModel.orderDepositVisible(pId),
            mModel.getMoney(),
            mModel.addressList()
        ).compose(RxLifecycleUtils.bindToLifecycle<Any>(mRootView))
            .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(t: Any) {
                    super.onNext(t)
                    when (t) {
                        is UserInfo -> userInfo = t
                        is CouponAmount -> couponAmount = t
                        is Int -> mRootView.updateDeposit(t)
                        is List<*> -> {
                            var address: AddressInfo? = null
                            // Picks the last entry with isDefault == 1; for example, defaults at
                            // index 1 and 3 give index 3. If none is marked, the first entry is
                            // used, and an empty list sends null to the view.
                            val list = t as List<AddressInfo>
                            if (list.isNotEmpty()) {
                                list.forEach {
                                    if (it.isDefault == 1) {
                                        address = it
                                    }
                                }
                                if (address == null) {
                                    address = list.first()
                                }
                            }
                            mRootView.updateAddress(address)
                        }
                    }
                    // Checked after every emission, so once both values are held, each later
                    // deposit or address reply sends the coupon money again.
                    if (userInfo != null && couponAmount != null) {
                        mRootView.updateCouponMoney(userInfo!!, couponAmount!!)
                    }
                }
            })
    }

    /**
     * Runs two requests in sequence: the shipping cost for the chosen address, shown to the view
     * as a side effect inside flatMap, then a fresh coupon total for the same order and sku.
     */
    fun updateAddress(orderId: String, addressId: String, skuId: String) {
        val param = LinkedHashMap<String, Any>()
        param["orderId"] = orderId
        param["addressId"] = addressId
        mModel.expressMoney(param)
            .flatMap {
                mRootView.updateExpress(it)
                val param = LinkedHashMap<String, Any>()
                param["skuId"] = skuId
                param["orderId"] = orderId
                return@flatMap mModel.couponAmount(param)
            }
            .compose(RxLifecycleUtils.bindToLifecycle<Any>(mRootView))
            .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(t: Any) {
                    super.onNext(t)
                    val amount = t as CouponAmount
                    couponAmount = amount
                    // The coupon total is shown here only once requestMerge has delivered userInfo.
                    userInfo?.let { mRootView.updateCouponMoney(it, amount, true) }
                }
            })
    }

    /**
     * Reloads the address list and clears the view's address by passing null when no entry has the
     * given id. The return inside forEach leaves onNext as soon as a match is found, and the empty
     * onError drops any failure.
     */
    fun checkAddress(address: AddressInfo) {
        mModel.addressList()
            .compose(RxLifecycleUtils.bindToLifecycle<List<AddressInfo>>(mRootView))
            .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(mErrorHandler) {
                override fun onNext(t: List<AddressInfo>) {
                    t.forEach {
                        if (it.id == address.id) {
                            return
                        }
                    }
                    mRootView.updateAddress(null)
                }

                override fun onError(t: Throwable) {

                }
            })
    }

    /**
     * preBookMoney picks the reserve endpoint over the plain one. payType 0 takes the Alipay path
     * and 1 the WeChat path; for any other value the observable is built but never subscribed.
     */
    fun createOrder(map: Map<String, Any>, payType: Int, preBookMoney: Boolean) {
        //每次下单前先将微信支付结果置为 -9876
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
        val observable = if (preBookMoney) {
            mModel.orderReserveSupplement(map)
        } else {
            mModel.orderSupplement(map)
        }
        when (payType) {
            0 -> {
                observable
                    .filter {
                        orderInfo = it
                        if (it.goPay == 0) {
                            mAppManager.topActivity?.getString(R.string.pay_success)?.let { message ->
                                mRootView.showMessage(message)
                            }
                            jumpToPayResult("balancepay")
                            return@filter false
                        }
                        return@filter true
                    }
                    .flatMap {
                        return@flatMap mModel.aliPaySign(it.id)
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle<String>(mRootView))
                    .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler) {
                        override fun onNext(t: String) {
                            super.onNext(t)
                            // Hands the sign string to the Alipay entry; registering the presenter
                            // is what routes the outcome into onPayResult.
                            mAliPayEntry.setModel(t)
                            mAliPayEntry.registerListener(this@OperateBalancePresenter)
                            mAliPayEntry.setActivity(mAppManager.topActivity)
                            mAliPayEntry.pay()
                        }
                    })
            }
            1 -> {
                // Same steps as the Alipay branch, except that it requests a WeChat sign model.
                observable
                    .filter {
                        orderInfo = it
                        if (it.goPay == 0) {
                            mAppManager.topActivity?.getString(R.string.pay_success)?.let { message ->
                                mRootView.showMessage(message)
                            }
                            jumpToPayResult("balancepay")
                            return@filter false
                        }
                        return@filter true
                    }
                    .flatMap {
                        return@flatMap mModel.wePaySign(it.id)
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle<WeChatPayModel>(mRootView))
                    .subscribe(object : ProgressSubscriber<WeChatPayModel>(mAppManager.topActivity, mErrorHandler) {
                        override fun onNext(t: WeChatPayModel) {
                            super.onNext(t)
                            mWeChatPayEntry.setModel(t)
                            mWeChatPayEntry.registerListener(this@OperateBalancePresenter)
                            mWeChatPayEntry.setActivity(mAppManager.topActivity)
                            mWeChatPayEntry.pay()

                        }
                    })
            }
        }
    }

    /**
     * 阿里和微信支付回调
     */
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        // Unregisters from both entries, whichever one called back.
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)

        // type 0 is Alipay, where 9000 counts as success, and type 1 is WeChat, where 0 counts as
        // success. Any other code shows the failure message and, if orderInfo is set, opens the
        // order detail page with its id.
        when (type) {
            0 -> {
                if (errCode == 9000) {
                    jumpToPayResult("alipay")
                    mAppManager.topActivity?.getString(R.string.ali_pay_success)?.let {
                        mRootView?.showMessage(it)
                    }
                } else {
                    mAppManager.topActivity?.getString(R.string.ali_pay_failed)?.let {
                        mRootView?.showMessage(it)
                    }
                    orderInfo?.let {
                        ARouter.getInstance().build("/PAGE/order/detail")
                            .withString("KEY_ID", it.id)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                    }
                }
            }
            1 -> {
                if (errCode == 0) {
                    jumpToPayResult("wechatpay")
                    mAppManager.topActivity?.getString(R.string.wechat_pay_success)?.let {
                        mRootView?.showMessage(it)
                    }
                } else {
                    mAppManager.topActivity?.getString(R.string.wechat_pay_failed)?.let {
                        mRootView?.showMessage(it)
                    }
                    orderInfo?.let {
                        ARouter.getInstance().build("/PAGE/order/detail")
                            .withString("KEY_ID", it.id)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                    }
                }
            }
        }
    }

    /**
     * Both branches open the same route with mBusiness; the order id is added only when orderInfo
     * exists, as it does after createOrder. Afterwards the view is asked to share and to close
     * itself, so every call ends this screen.
     */
    private fun jumpToPayResult(payType: String? = null) {
        if (orderInfo == null) {
            ARouter.getInstance().build("/PAGE/prssoduct/operate/result")
                .withBoolean("KEY_BOOLEAN", mBusiness)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        } else {
            ARouter.getInstance().build("/PAGE/prssoduct/operate/result")
                .withString("KEY_ID", orderInfo?.id)
                .withBoolean("KEY_BOOLEAN", mBusiness)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        }
        mRootView?.productShare()
        mRootView?.killMyself()
    }
}
