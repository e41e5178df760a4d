/*
 * Runs the purchase screen that buys a demand order. requestMerge merges four model queries into
 * one stream and sends each result to the view based on its runtime type. createOrder submits the
 * order and, when payment is still due, fetches an Alipay or WeChat signature and starts that
 * payment. Both pay entries call back into onPayResult, which sends successes to jumpToPayResult.
 * createOrder stores the submitted order in orderInfo, and jumpToPayResult later reads it to pick
 * the result page.
 */
package com.dralania.mokeng.module.mine.di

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
import com.dralania.mokeng.app.event.EventOrderCreate
import com.dralania.mokeng.app.event.newversion.BuyDemandRefreshEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.Observable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import javax.inject.Inject

@ActivityScope
class BuyDemandOrderPresenter @Inject constructor(model: BuyDemandOrderContract.Model, rootView: BuyDemandOrderContract.View) : BasePresenter<BuyDemandOrderContract.Model, BuyDemandOrderContract.View>(model, rootView), OnPayListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var cache: Cache<String, Any>
    /**
     * Stays null until an order is submitted; jumpToPayResult treats null as the generic result
     * page case.
     */
    private var orderInfo: OrderReturn? = null
    /**
     * This field and userInfo are cleared at the start of each requestMerge, so the coupon line
     * waits for both values from the same round.
     */
    private var couponAmount: CouponAmount? = null
    private var userInfo: UserInfo? = null

    /**
     * merge emits results in whatever order the requests finish, so onNext dispatches on type, not
     * position. Once userInfo and couponAmount are both set, every later emission in the round
     * calls updateCouponMoney again.
     */
    fun requestMerge(orderId: String, pId: String) {
        userInfo = null
        couponAmount = null
        Observable.merge(
                mModel.orderDepositVisible(pId, 2),
                mModel.getMoney(),
                mModel.addressList(),
                mModel.couponAmount(mutableMapOf("orderId" to orderId))
        )
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        when (t) {
                            is UserInfo -> {
                                userInfo = t
                            }
                            is CouponAmount -> {
                                couponAmount = t
                            }
                            is Int -> {
                                mRootView.updateDeposit(t)
                            }
                            is List<*> -> {
                                @Suppress("UNCHECKED_CAST")
                                t as MutableList<AddressInfo>
                                // The last default address wins, otherwise the first one is used
                                val address = if (t.isNotEmpty()) {
                                    // For isDefault values 0,1,1 the third address is picked, and
                                    // for 0,0 the first; an empty list sends null to the view.
                                    t.lastOrNull {
                                        it.isDefault == 1
                                    } ?: t[0]
                                } else {
                                    null
                                }
                                mRootView.updateAddress(address)
                            }
                        }
                        // This check runs after every emission, whichever type arrived.
                        if (userInfo != null && couponAmount != null) {
                            mRootView.updateCouponMoney(userInfo!!, couponAmount!!)
                        }
                    }
                })
    }

    /**
     * Fetches the list again and clears the view's address only when the given id is no longer
     * present; if the id is still found, nothing is sent.
     */
    fun checkAddress(address: AddressInfo) {
        mModel.addressList()!!.compose(RxLifecycleUtils.bindToLifecycle(mRootView))!!.subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(mErrorHandler) {
            override fun onNext(t: List<AddressInfo>) {
                if (!t.any { it.id == address.id }) mRootView.updateAddress(null)
            }

            override fun onError(t: Throwable) {
                // Errors are silently ignored here
            }
        })
    }

    /**
     * payType 0 pays through Alipay and 1 through WeChat; any other value submits nothing. type is
     * stamped onto the returned order for jumpToPayResult's branch checks.
     */
    fun createOrder(map: Map<String, Any>, payType: Int, type: Int) {
        // This runs before the payType switch, so it happens even when no order is submitted.
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
        when (payType) {
            0 -> {
                // The filter does the work for the new order: it reports EventOrderCreate, stores
                // the order and sets its type. When goPay is 0, it shows success, navigates away
                // and returns false, so no signature is requested.
                mModel.buyDemandOrderSubmit(map).filter {
                    SearchPoint.buyEvent(EventOrderCreate(it.id))
                    orderInfo = it
                    it.type = type
                    if (it.goPay == 0) {
                        mAppManager.topActivity?.getString(R.string.pay_success)?.let { message ->
                            mRootView.showMessage(message)
                        }
                        jumpToPayResult("balancepay")
                        false
                    } else {
                        true
                    }
                }.flatMap {
                    mModel.aliPaySign(it.id)
                }.compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler) {
                            override fun onNext(sign: String) {
                                super.onNext(sign)
                                // The listener is registered before pay() so the result can reach
                                // onPayResult.
                                mAliPayEntry.setModel(sign)
                                mAliPayEntry.registerListener(this@BuyDemandOrderPresenter)
                                mAliPayEntry.setActivity(mAppManager.topActivity)
                                mAliPayEntry.pay()
                            }
                        })
            }
            1 -> {
                // This is the same filter as the Alipay branch; only the signature differs,
                // arriving as a WeChatPayModel from wePaySign.
                mModel.buyDemandOrderSubmit(map).filter {
                    SearchPoint.buyEvent(EventOrderCreate(it.id))
                    orderInfo = it
                    it.type = type
                    if ((it.goPay) == 0) {
                        mAppManager.topActivity?.getString(R.string.pay_success)?.let { message ->
                            mRootView.showMessage(message)
                        }
                        jumpToPayResult("balancepay")
                        false
                    } else {
                        true
                    }
                }.flatMap {
                    mModel.wePaySign(it.id)
                }.compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ProgressSubscriber<WeChatPayModel>(mAppManager.topActivity, mErrorHandler) {
                            override fun onNext(model: WeChatPayModel) {
                                super.onNext(model)
                                mWeChatPayEntry.setModel(model)
                                mWeChatPayEntry.registerListener(this@BuyDemandOrderPresenter)
                                mWeChatPayEntry.setActivity(mAppManager.topActivity)
                                mWeChatPayEntry.pay()
                            }
                        })
            }
        }
    }

    /**
     * These lazy singletons give createOrder and onPayResult the same instances to register and
     * unregister on.
     */
    private val mAliPayEntry: AliPayEntry by lazy {
        AliPayEntry.getInstance()
    }
    private val mWeChatPayEntry: WeChatPayEntry by lazy {
        WeChatPayEntry.getInstance()
    }

    /**
     * Both entries are unregistered whatever the outcome. Alipay (type 0) counts 9000 as success
     * and WeChat (type 1) counts 0. If there is no top activity, the ?: return skips only the
     * message, because jumpToPayResult has already run.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            0 -> {
                if (errCode == 9000) {
                    jumpToPayResult("alipay")
                    mRootView?.showMessage(mAppManager.topActivity?.getString(R.string.ali_pay_success) ?: return)
                } else {
                    mRootView?.showMessage(mAppManager.topActivity?.getString(R.string.ali_pay_failed) ?: return)
                }
            }
            1 -> {
                if (errCode == 0) {
                    jumpToPayResult("wechatpay")
                    mRootView?.showMessage(mAppManager.topActivity?.getString(R.string.wechat_pay_success) ?: return)
                } else {
                    mRootView?.showMessage(mAppManager.topActivity?.getString(R.string.wechat_pay_failed) ?: return)
                }
            }
        }
    }

    /**
     * With orderInfo null, or type 0 and buyCounts 3, it opens the result page without an id and
     * asks the view to share. With orderType 50 and buyCounts 2, it opens that page without
     * sharing. With orderType 50 and buyCounts 1, it opens the ticket page with the id. Otherwise
     * it opens the result page with an id, using baseOrderId for orderType 30 when present.
     */
    private fun jumpToPayResult(payType: String? = null) {
        if (orderInfo == null || (orderInfo!!.type == 0 && orderInfo!!.buyCounts > 1)) {
            ARouter.getInstance()
                    .build("/PAGE/prssoduct/operate/result")
                    .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
            mRootView?.productShare()
        } else if (orderInfo?.orderType == 50 && (orderInfo?.buyCounts ?: 2) > 1) {
            ARouter.getInstance()
                    .build("/PAGE/prssoduct/operate/result")
                    .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        } else if (orderInfo?.orderType == 50) {
            ARouter.getInstance()
                    .build("/PAGE/ticket")
                    .withString("KEY_ID", orderInfo?.id)
                    .navigation()
        } else {
            ARouter.getInstance()
                    .build("/PAGE/prssoduct/operate/result")
                    .withString("KEY_ID", if (orderInfo?.orderType == 30) { orderInfo?.baseOrderId ?: orderInfo?.id} else orderInfo?.id)
                    .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
            mRootView?.productShare()
        }

        // Every branch ends here: the refresh event is posted and this screen is closed.
        EventBus.getDefault().post(BuyDemandRefreshEvent())
        mRootView?.killMyself()
    }

}
