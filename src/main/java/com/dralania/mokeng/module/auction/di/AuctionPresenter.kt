/*
 * Drives the auction screen. Each method calls the model, ties the stream to the view's lifecycle
 * with RxLifecycleUtils, and subscribes a ProgressSubscriber built from the current top activity
 * and the injected error handler. Successful results go to the view after the superclass onNext
 * runs. Field injection fills the lateinit properties, so these methods depend on it having
 * happened before they are called.
 */
package com.dralania.mokeng.module.auction.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class AuctionPresenter @Inject constructor(model: AuctionContract.Model, rootView: AuctionContract.View) : BasePresenter<AuctionContract.Model, AuctionContract.View>(model, rootView) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var cache: Cache<String, Any>

    fun auctionDetail(id: String) {
        mModel.auctionDetail(id).compose(RxLifecycleUtils.bindToLifecycle<AuctionDetail>(mRootView))
                .subscribe(object : ProgressSubscriber<AuctionDetail>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: AuctionDetail) {
                        super.onNext(t)
                        mRootView.updateDetail(t)
                    }
                })
    }

    fun auctionRemind(id: String) {
        // The type argument is fixed at 0 here, and the Int that comes back goes straight to
        // updateRemind.
        mModel.auctionRemind(id, 0).compose(RxLifecycleUtils.bindToLifecycle<Int>(mRootView))
                .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Int) {
                        super.onNext(t)
                        mRootView.updateRemind(t)
                    }
                })
    }

    fun auctionOffShelves(id: String) {
        mModel.auctionOffShelves(id).compose(RxLifecycleUtils.bindToLifecycle<Boolean>(mRootView))
                .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        // If there is no top activity, the message is skipped, but the view is
                        // still closed.
                        mAppManager.topActivity?.getString(R.string.off_shelf_success)?.let { mRootView.showMessage(it) }
                        mRootView.killMyself()
                    }
                })
    }

}
