/*
 * Presenter for the seller's order-detail screen. On ON_CREATE it reads express.json into a list
 * of ExpressCompany; getOrderDetail then fetches the order, swaps the express company key for that
 * company's name and passes the result to the view. A ServiceException with code 401 shows its
 * message and closes the screen. The name swap needs onCreate to have run first; otherwise the key
 * is shown unchanged.
 */
package com.dralania.mokeng.module.sell.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.ExpressCompany
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.json.JSONArray
import javax.inject.Inject

@ActivityScope
class OrderDetailPresenter @Inject
constructor(model: OrderDetailContract.Model, rootView: OrderDetailContract.View) : BasePresenter<OrderDetailContract.Model, OrderDetailContract.View>(model, rootView) {
// These fields are injected right after construction, so they are set before any lifecycle
// callback or getOrderDetail call, but not inside the constructor.
@Inject
lateinit var mErrorHandler: RxErrorHandler
@Inject
lateinit var mAppManager: AppManager
@Inject
lateinit var gson: Gson
    private var expressCompanyList: MutableList<ExpressCompany>? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The list is created before parsing, so a failure partway keeps the companies already
        // added.
        expressCompanyList = ArrayList<ExpressCompany>()
        try {
            val jsonArray = JSONArray(CommonUtils.getJson(mAppManager.getCurrentActivity(), "express.json"))
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject = jsonArray.optJSONObject(i)
                expressCompanyList!!.add(gson.fromJson<ExpressCompany>(jsonObject.toString(), ExpressCompany::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getOrderDetail(id: String) {
        // bindToLifecycle ties the request to the view's lifecycle so the subscription ends with
        // the screen.
        mModel.orderDetail(id)
                .compose<OrderDetail>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .map { orderDetail ->
                    // Replace the express company key with its display name
                    if (orderDetail.expressResult != null && expressCompanyList != null) {
                        val expressResult = orderDetail.expressResult
                        for (company in expressCompanyList!!) {
                            // Stops at the first key match: with a company whose key is K and name
                            // N, com K becomes N, and a key with no match is kept.
                            if (company.key == expressResult!!.com) {
                                expressResult.com = company.name
                                break
                            }
                        }
                        orderDetail.expressResult = expressResult
                    }
                    orderDetail
                }
                .subscribe(object : ProgressSubscriber<OrderDetail>(mAppManager.getCurrentActivity(), mErrorHandler) {
                    override fun onNext(orderDetail: OrderDetail) {
                        super.onNext(orderDetail)
                        mRootView.updateOrderDetail(orderDetail)
                    }

                    // For a 401 the base onComplete runs instead of the base onError before the
                    // view shows the message and closes; every other error goes to the base
                    // onError.
                    override fun onError(t: Throwable) {
                        if (t is ServiceException) {
                            if ("401" == t.code) {
                                super.onComplete()
                                mRootView.showMessage(t.msg)
                                mRootView.killMyself()
                                return
                            }
                        }
                        super.onError(t)
                    }
                })
    }
}
