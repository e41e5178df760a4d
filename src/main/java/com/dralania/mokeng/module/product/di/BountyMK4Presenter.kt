/*
 * Presenter that loads blind-box detail and draw results through the model and pushes them into
 * the shared scoped lists and the view. luckDetail refills the sku and pit lists, then passes the
 * whole detail to the view. luckResult opens a dialog route carrying the first result. Both
 * subscriptions are bound to the view's lifecycle. Errors go to RxErrorHandler, except one service
 * error code that closes the screen instead.
 */
package com.dralania.mokeng.module.product.di

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import javax.inject.Inject

@ActivityScope
class BountyMK4Presenter @Inject constructor(model: BountyMK4Contract.Model, rootView: BountyMK4Contract.View) :
    BasePresenter<BountyMK4Contract.Model, BountyMK4Contract.View>(model, rootView) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var leftList: MutableList<LuckType>

    @Inject
    lateinit var skuAdapter: BountySkuAdapter2

    @Inject
    lateinit var recordList: MutableList<RechargeRecord>

    @Inject
    lateinit var recordAdapter: LuckyRecordAdapter

    @Inject
    lateinit var pitList: MutableList<PitInfo>

    @Inject
    lateinit var pitAdapter: BountyPitAdapter1

    /**
     * leftList and pitList are the same instances the skuAdapter and pitAdapter wrap, so filling
     * them here updates those adapters' data.
     */
    fun luckDetail() {
        mModel.luckDetail()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                override fun onError(t: Throwable) {
                    if (t is ServiceException) {
                        val e = t as ServiceException
                        // A ServiceException with code "401" shows its message, completes the
                        // subscriber and finishes the view. It then returns, so RxErrorHandler
                        // never sees it. Any other error falls through to super.onError.
                        if (e.code == "401") {
                            mRootView.showMessage(e.msg)
                            onComplete()
                            mRootView.killMyself()

                            return
                        }
                    }
                    super.onError(t)
                }

                override fun onNext(luckDetail: LuckDetail) {
                    leftList.clear()
                    leftList.addAll(luckDetail.skuList)
                    // The adapter is told about skuList.size items, which is the count just copied
                    // into leftList.
                    skuAdapter.notifyInserted(luckDetail.skuList.size)

                    pitList.clear()
                    pitList.addAll(luckDetail.pitList)

                    mRootView.updateDetail(luckDetail)
                }
            })
    }

    fun luckResult(id: String) {
        mModel.luckResult(id)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<List<BlindBoxCongratulation>>(mErrorHandler) {
                // Expects at least one entry in the list. Only result[0] is sent as KEY_OBJECT to
                // the dialog route, using the top activity from AppManager as the navigation
                // context.
                override fun onNext(result: List<BlindBoxCongratulation>) {
                    ARouter.getInstance().build("/PAGE/product/bounty/dialog4/mk")
                        .withObject("KEY_OBJECT", result[0])
                        .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                }
            })
    }
}
