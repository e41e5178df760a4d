/*
 * Drives an order-detail screen: it reads a table of express companies from "express.json" into a
 * list, and each detail fetch swaps the courier key in the order's express result for that
 * company's name before passing the order to the view. Update and confirm calls chain a write
 * request into a fresh detail fetch, so the view gets the order as it stands after the write. A
 * separate one-second countdown formats the remaining time for the view. That countdown is held in
 * a single disposable, which closeCountDownTimer and onDestroy release.
 */
package com.dralania.mokeng.module.buy.di

import android.annotation.SuppressLint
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.json.JSONArray

@ActivityScope
class OrderDetailPresenter @Inject constructor(model: OrderDetailContract.Model, rootView: OrderDetailContract.View) :
    BasePresenter<OrderDetailContract.Model, OrderDetailContract.View>(model, rootView) {
    /**
     * Only one countdown is kept: time() disposes any previous subscription before storing the new
     * one here, and null means no timer is held.
     */
    private var countDownTimer: Disposable? = null
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var gson: Gson
    /**
     * Filled by getCompanyList, which appends without clearing; getOrderDetail reloads it only
     * while it is still empty.
     */
    private val expressCompanyList = mutableListOf<ExpressCompany>()

    /**
     * Loads the company table as soon as the observed lifecycle reaches ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        getCompanyList()
    }

    /**
     * Reads the JSON array with the top Activity as context and converts each element to
     * ExpressCompany through Gson. Any read or parse exception is printed and swallowed, so the
     * list keeps whatever items were added before the failure, possibly none.
     */
    private fun getCompanyList() {
        try {
            // 获取顶层Activity
            val currentActivity = mAppManager.topActivity
            val company = JSONArray(CommonUtils.getJson(currentActivity, "express.json"))
            for (i in 0 until company.length()) {
                // A non-object element yields null here, which makes the next line throw and ends
                // the loop through the catch.
                val jsonObject = company.optJSONObject(i)
                val item = gson.fromJson(jsonObject.toString(), ExpressCompany::class.java)
                expressCompanyList.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * showProgress true picks a ProgressSubscriber tied to the current Activity, false a plain
     * ErrorHandleSubscriber; both close the view on a ServiceException with code "401" instead of
     * passing the error on.
     */
    fun getOrderDetail(id: String, showProgress: Boolean = true) {
        if (expressCompanyList.size == 0) {
            getCompanyList()
        }
        // Emits once after 100 ms, then switches to the detail request, whose emissions are bound
        // to the view's lifecycle.
        Observable.timer(100, TimeUnit.MILLISECONDS).flatMap { _ ->
            mModel.orderDetail(id)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .map {
                    if (it.expressResult != null) {
                        val expressResult = it.expressResult
                        // The first company whose key equals com supplies the name; an unknown key
                        // leaves com unchanged, and a null expressResult skips the lookup
                        // entirely.
                        for (item in expressCompanyList) {
                            if (item.key == expressResult!!.com) {
                                expressResult.com = item.name
                                break
                            }
                        }
                        it.expressResult = expressResult
                    }
                    it
                }
        }.subscribe(if (showProgress) object : ProgressSubscriber<OrderDetail>(mAppManager.currentActivity, mErrorHandler) {
            override fun onNext(orderDetail: OrderDetail) {
                super.onNext(orderDetail)
                mRootView.updateOrderDetail(orderDetail)
            }

            // For code "401" the request ends through super.onComplete() rather than
            // super.onError, the message is shown and the view closes itself; every other error
            // goes to the base handler.
            override fun onError(e: Throwable) {
                mRootView.hideLoading()
                if (e is ServiceException) {
                    if (e.code == "401") {
                        super.onComplete()
                        mRootView.showMessage(e.msg)
                        mRootView.killMyself()
                        return
                    }
                }
                super.onError(e)
            }
        } else object : ErrorHandleSubscriber<OrderDetail>(mErrorHandler) {
            override fun onNext(orderDetail: OrderDetail) {
                mRootView.updateOrderDetail(orderDetail)
            }

            /**
             * Mirrors the 401 handling of the progress branch.
             */
            override fun onError(e: Throwable) {
                mRootView.hideLoading()
                if (e is ServiceException) {
                    if (e.code == "401") {
                        super.onComplete()
                        mRootView.showMessage(e.msg)
                        mRootView.killMyself()
                        return
                    }
                }
                super.onError(e)
            }
        })
    }

    /**
     * The detail is fetched only after the update emits; an error in either step reaches the
     * ProgressSubscriber and no refresh happens.
     */
    @SuppressLint("CheckResult")
    fun orderUpdate(id: String, map: MutableMap<String, Any>) {
        mModel.orderUpdate(map)
            .flatMap { _ ->
                mModel.orderDetail(id)
            }
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<OrderDetail>(mAppManager.currentActivity, mErrorHandler) {
                override fun onNext(orderDetail: OrderDetail) {
                    super.onNext(orderDetail)
                    mRootView.updateOrderDetail(orderDetail)
                }
            })
    }

    /**
     * Confirms, then refetches the order; after the view is updated it is also told to
     * showProperty.
     */
    @SuppressLint("CheckResult")
    fun orderConfirm(id: String) {
        mModel.orderConfirm(id).flatMap { _ ->
            mModel.orderDetail(id)
        }.compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<OrderDetail>(mAppManager.currentActivity, mErrorHandler) {
                override fun onNext(orderDetail: OrderDetail) {
                    super.onNext(orderDetail)
                    mRootView.updateOrderDetail(orderDetail)
                    mRootView.showProperty()
                }
            })
    }

    // 订单倒计时
    fun time(leftTime: Int) {
        // leftTime is in seconds; disposing first means a restart never leaves two timers updating
        // the view.
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Stops the timer once the view reference has been cleared.
                if (mRootView == null) {
                    closeCountDownTimer()
                    return@subscribe
                }
                // it counts ticks from 0, so remaining ms = (leftTime - it) * 1000; e.g. leftTime
                // 90 at tick 30 gives 60000 ms, shown as "00 : 01 : 00".
                val time: Long = (leftTime - it) * 1000
                mRootView.updateTime(
                    formatTime(
                        Math.max(
                            time,
                            0
                        )
                    )
                )
                // At it == leftTime the view shows all zeros; the next tick, clamped to 0 again,
                // is shown once more and then stops the timer.
                if (it > leftTime) {
                    closeCountDownTimer()
                }
            }
    }

    /**
     * Formats milliseconds as two-digit "HH : MM : SS", prefixed by a day count and "天 " when at
     * least a day remains; e.g. 90061000 ms gives "1天 01 : 01 : 01".
     */
    private fun formatTime(time: Long): String {
        var time = time
        val builder = StringBuilder()
        if (time >= 60 * 60 * 1000L * 24) {
            builder.append((time / (60 * 60 * 1000L * 24)).toString() + "天 ")
        }
        time %= 60 * 60 * 1000L * 24
        if (time / (60 * 60 * 1000L) < 10) {
            builder.append("0")
        }
        builder.append((time / (60 * 60 * 1000L)).toString() + " : ")
        time %= 60 * 60 * 1000L
        if (time / (60 * 1000L) < 10) {
            builder.append("0")
        }
        builder.append((time / (60 * 1000L)).toString() + " : ")
        time %= 60 * 1000
        if (time / 1000 < 10) {
            builder.append("0")
        }
        builder.append(time / 1000)
        return builder.toString()
    }

    /**
     * Disposes the countdown if still live and clears the reference; does nothing when no timer is
     * held.
     */
    fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer!!.dispose()
            }
            countDownTimer = null
        }
    }

    /**
     * Stops the interval together with the base presenter's cleanup, so no ticks reach the view
     * afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }
}
