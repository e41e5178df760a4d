/*
 * Drives an order confirmation screen: it loads deposit, user, address and coupon data, refreshes
 * shipping and coupon amounts when the address changes, creates the order, starts an Alipay or
 * WeChat payment and then routes to a result or detail page. requestMerge fills userInfo and
 * couponAmount from one merged stream and hands them to the view only once both exist;
 * updateAddress later replaces couponAmount. createOrder keeps the order request in orderMap,
 * orderPayType and orderType so robotEvent can send it again after a passed robot check. makeOrder
 * stores the created order in orderInfo, and onPayResult and jumpToPayResult read it to pick the
 * next page.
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
import com.dralania.mokeng.app.event.EventOrderCreate
import com.dralania.mokeng.app.event.RobotCheckEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import io.reactivex.Observable

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

@ActivityScope
class OperateOrderPresenter @Inject constructor(model: OperateOrderContract.Model, rootView: OperateOrderContract.View)
    : BasePresenter<OperateOrderContract.Model, OperateOrderContract.View>(model, rootView), OnPayListener {
    @Inject
    lateinit var cache: Cache<String, Any>
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * Both start null and are filled by separate emissions; the view gets the pair only when
     * neither is null.
     */
    private var userInfo: UserInfo? = null
    private var couponAmount: CouponAmount? = null
    /**
     * Set in makeOrder once the server returns an order; stays null until then, which changes
     * where jumpToPayResult and onPayResult navigate.
     */
    private var orderInfo: OrderReturn? = null

    /**
     * The presenter registers itself on these entries right before each pay() call and removes
     * itself from both in onPayResult.
     */
    private val mWeChatPayEntry: WeChatPayEntry by lazy { WeChatPayEntry.getInstance() }
    private val mAliPayEntry: AliPayEntry by lazy { AliPayEntry.getInstance() }


    /**
     * merge emits in arrival order, not source order, so onNext sorts results by runtime type.
     * With fromAuction true, the deposit request gets 1 and the coupon comes from auctionCoupon,
     * with an empty string if orderId is null.
     */
    fun requestMerge(buyCount: String, pId: String, skuId: String, fromAuction: Boolean = false, orderId: String? = null) {
        // Cleared first so a pair left from an earlier load cannot reach the view before both new
        // values arrive.
        userInfo = null
        couponAmount = null
        Observable.merge(mModel.orderDepositVisible(pId, if (fromAuction) 1 else 0), mModel.getMoney(), mModel.addressList(), if (fromAuction) mModel.auctionCoupon(orderId ?: "") else mModel.couponAmount(mutableMapOf<String, Any>().apply {
            put("buyCounts", buyCount)
            put("pId", pId)
            put("skuId", skuId)
        }))
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(any: Any) {
                        super.onNext(any)
                        if (any is UserInfo) {
                            userInfo = any
                        } else if (any is CouponAmount) {
                            couponAmount = any
                        } else if (any is Int) {
                            mRootView.updateDeposit(any)
                        } else if (any is List<*>) {
                            var addressInfo: AddressInfo? = null
                            if ((any as List<AddressInfo>).isNotEmpty()) {
                                // The loop does not stop at the first match, so the last default
                                // wins: for [A(0), B(1), C(1)] C is chosen. With no default A is
                                // used, and an empty list sends null to the view.
                                for (i in any) {
                                    if (i.isDefault == 1) {
                                        addressInfo = i
                                    }
                                }
                                if (addressInfo == null) {
                                    addressInfo = any[0]
                                }
                            }
                            mRootView.updateAddress(addressInfo)
                        }
                        // Checked after every emission, so once both are set, a later Int or
                        // address list calls updateCouponMoney again with the same pair.
                        if (userInfo != null && couponAmount != null) {
                            mRootView.updateCouponMoney(userInfo!!, couponAmount!!)
                        }
                    }
                })
    }

    /**
     * The coupon request starts only after the shipping fee has arrived and gone to the view, so a
     * failed shipping request means no coupon refresh either.
     */
    fun updateAddress(pId: String, addressId: String, skuId: String, buyCount: String) {
        mModel.expressMoney(mutableMapOf<String, Any>().apply {
            put("pId", pId)
            put("addressId", addressId)
        }).flatMap {
            mRootView.updateExpress(it)
            mModel.couponAmount(mutableMapOf<String, Any>().apply {
                put("buyCounts", buyCount)
                put("pId", pId)
                put("skuId", skuId)
            })
        }.compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        // Until requestMerge has stored userInfo, the coupon view is left as it is.
                        couponAmount = t as CouponAmount?
                        val user = userInfo ?: return
                        // The extra true argument marks this as the refresh after an address
                        // change, unlike the call in requestMerge.
                        mRootView.updateCouponMoney(user, couponAmount!!, true)
                    }
                })
    }

    /**
     * 检查地址
     */
    fun checkAddress(address: AddressInfo) {
        // Reloads the list to see if the shown address still exists. If its id is missing, the
        // view's address is cleared. If it is present, nothing changes.
        mModel.addressList()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(mErrorHandler) {
                    override fun onNext(t: List<AddressInfo>) {
                        for (i in t) {
                            if (i.id == address.id) {
                                return
                            }
                        }
                        mRootView.updateAddress(null)
                    }

                    // A failed reload leaves the view as it is, because onError does nothing here.
                    override fun onError(t: Throwable) {
                    }

                })
    }

    /**
     * Kept only while the order is not yet created; robotEvent resends with these three values.
     */
    private var orderMap: Map<String, Any>? = null
    private var orderPayType: Int = 0
    private var orderType: Int = 0

    fun createOrder(map: Map<String, Any>, payType: Int, type: Int) {
        orderMap = null
        // Kept until the server creates the order, so a passed robot check (RobotCheckEvent) can
        // send the same order again.
        orderMap = map
        orderPayType = payType
        orderType = type
        // createOrder stores the request before sending it, so a robot check event that arrives
        // during this call already finds orderMap set.
        makeOrder(map, payType, type)
    }

    /**
     * 生成订单
     */
    private fun makeOrder(map: Map<String, Any>, payType: Int, type: Int) {
        //开始生成订单
        //在下单啦,结束微信支付
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
        // type 7 goes to the auction order call, 2 to the transfer call and every other value to
        // orderAdd. The same type is written onto the returned order, where jumpToPayResult reads
        // it.
        val flowable = when (type) {
            7 -> mModel.auctionOrder(map)
            2 -> mModel.orderTransferAdd(map)//转运
            else -> mModel.orderAdd(map)
        }
        // payType 0 takes the Alipay path and 1 the WeChat path. Any other value never subscribes
        // to the order request.
        when (payType) {
            0 ->
                flowable.filter {
                    SearchPoint.buyEvent(EventOrderCreate(it.id))
                    orderInfo = it
                    it.type = type
                    // Created: nothing is left for a robot check to resend.
                    orderMap = null
                    // goPay 0 means no payment step is left: the success message shows, the result
                    // page opens, and false stops the sign request.
                    if (it.goPay == 0) {
                        mAppManager.topActivity?.getString(R.string.pay_success)?.let { mRootView.showMessage(it) }
                        jumpToPayResult("balancepay")
                        return@filter false
                    }
                    return@filter true
                }
                        .flatMap { t -> mModel.aliPaySign(t.id) }
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                                // The signed string must be set and the listener registered before
                                // pay(), or onPayResult would never reach this presenter.
                                mAliPayEntry.setModel(t)
                                mAliPayEntry.registerListener(this@OperateOrderPresenter)
                                mAliPayEntry.setActivity(mAppManager.topActivity)
                                mAliPayEntry.pay()
                            }
                        })
            1 ->
                flowable.filter {
                    SearchPoint.buyEvent(EventOrderCreate(it.id))
                    orderInfo = it
                    it.type = type
                    // Created: nothing is left for a robot check to resend.
                    orderMap = null
                    if (it.goPay == 0) {
                        mAppManager.topActivity?.getString(R.string.pay_success)?.let { mRootView.showMessage(it) }
                        jumpToPayResult("balancepay")
                        return@filter false
                    }
                    return@filter true
                }
                        .flatMap { t -> mModel.wePaySign(t.id) }
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ProgressSubscriber<WeChatPayModel>(mAppManager.topActivity, mErrorHandler) {
                            override fun onNext(t: WeChatPayModel) {
                                super.onNext(t)
                                mWeChatPayEntry.setModel(t)
                                mWeChatPayEntry.registerListener(this@OperateOrderPresenter)
                                mWeChatPayEntry.setActivity(mAppManager.topActivity)
                                mWeChatPayEntry.pay()
                            }
                        })
        }

    }

    /**
     * Received through the event bus. A resend happens only if the check succeeded and orderMap is
     * still set, which means no order has been created since createOrder.
     */
    @Subscriber
    fun robotEvent(robot: RobotCheckEvent) {
        if (robot.success) {
            //验证成功
            orderMap?.let { makeOrder(it, orderPayType, orderType) }
        }
    }

    /**
     * Both listeners are removed, whichever entry reported. As the branches test, success is
     * errCode 0 for type 1 and errCode 9000 for type 0.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String) {
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            1 -> if (errCode == 0) {
                jumpToPayResult("wechatpay")
                mAppManager.topActivity?.getString(R.string.wechat_pay_success)?.let { mRootView?.showMessage(it) }
            } else {
                mAppManager.topActivity?.getString(R.string.wechat_pay_failed)?.let { mRootView?.showMessage(it) }
                // On failure, the order detail page opens and the screen closes only when an order
                // exists. If orderInfo is null, just the failure message shows.
                orderInfo?.let {
                    ARouter.getInstance()
                            .build("/PAGE/order/detail")
                            .withString("KEY_ID", it.id)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                    mRootView?.killMyself()
                }
            }
            0 -> if (errCode == 9000) {
                jumpToPayResult("alipay")
                mAppManager.topActivity?.getString(R.string.ali_pay_success)?.let { mRootView?.showMessage(it) }
            } else {
                mAppManager.topActivity?.getString(R.string.ali_pay_failed)?.let { mRootView?.showMessage(it) }
                orderInfo?.let {
                    ARouter.getInstance()
                            .build("/PAGE/order/detail")
                            .withString("KEY_ID", it.id)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                    mRootView?.killMyself()
                }
            }
        }
    }


    /**
     * Picks the destination from orderInfo. With no order, or type 0 with more than one item, the
     * result page opens without an id. orderType 50 opens the result page for several items,
     * otherwise the ticket page with the id, and shares nothing. orderType 12 and every other case
     * open the result page and call productShare.
     */
    private fun jumpToPayResult(payType: String? = null) {
        if (orderInfo != null) {
            if (orderInfo!!.type == 0 && orderInfo!!.buyCounts > 1) {
                ARouter.getInstance()
                        .build("/PAGE/prssoduct/operate/result")
                        .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())

                mRootView?.productShare()
            } else if (orderInfo!!.orderType == 50) {
                if (orderInfo!!.buyCounts > 1) {
                    ARouter.getInstance()
                            .build("/PAGE/prssoduct/operate/result")
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                } else {
                    ARouter.getInstance()
                            .build("/PAGE/ticket")
                            .withString("KEY_ID", orderInfo!!.id)
                            .navigation()
                }


            } else if (orderInfo!!.orderType == 12) {
                if (orderInfo!!.buyCounts > 1) {
                    ARouter.getInstance()
                            .build("/PAGE/prssoduct/operate/result")
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                } else
                    ARouter.getInstance()
                            .build("/PAGE/prssoduct/operate/result")
                            .withString("KEY_ID", if (orderInfo!!.orderType == 30) orderInfo!!.baseOrderId ?: orderInfo!!.id else orderInfo!!.id)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())

                mRootView?.productShare()
            } else {
                // For orderType 30 the id sent is baseOrderId if present: id "O1" with baseOrderId
                // "B1" sends "B1", and with baseOrderId null it sends "O1".
                ARouter.getInstance()
                        .build("/PAGE/prssoduct/operate/result")
                        .withString("KEY_ID", if (orderInfo!!.orderType == 30) orderInfo!!.baseOrderId ?: orderInfo!!.id else orderInfo!!.id)
                        .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                mRootView?.productShare()
            }
        } else {
            ARouter.getInstance()
                    .build("/PAGE/prssoduct/operate/result")
                    .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())

            mRootView?.productShare()
        }
        // Runs on every path, so the screen always closes after navigating.
        mRootView?.killMyself()

    }

}
