/*
 * Loads the transferable orders into the shared list, lets the user select one of them, and on
 * submit sends that selection to the new-transfer page. getList picks the model call by whether
 * protoId is null. Both branches replace the list contents and notify the adapter, with progress
 * and errors handled by ProgressSubscriber. onItemClick keeps at most one item selected by
 * rewriting every item's isSelect flag. submit reads those flags, copies the chosen order into an
 * OrderDetail, navigates with it and then closes this screen.
 */
package com.dralania.mokeng.module.home.di

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.TransferInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * ================================================
 * 转让选款
 *
 */
@ActivityScope
class TransferPickPresenter @Inject constructor(
    model: TransferPickContract.Model,
    rootView: TransferPickContract.View
) : BasePresenter<TransferPickContract.Model, TransferPickContract.View>(model, rootView),
        BaseQuickAdapter.OnItemClickListener {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mAdapter: TransferPickAdapter

    @Inject
    lateinit var mList: MutableList<TransferInfo>


    /**
     * 获取数据
     * @param protoId   - 原型ID
     */
    @SuppressLint("CheckResult")
    fun getList(protoId: String?) {
        // Only null selects the unfiltered list. Any non-null id, even an empty one, goes to the
        // prototype call.
        if (protoId == null) {
            mModel.transferList()
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ProgressSubscriber<MutableList<TransferInfo>>(mAppManager.currentActivity, mErrorHandler) {
                        override fun onNext(transferInfoList: MutableList<TransferInfo>) {
                            super.onNext(transferInfoList)
                            // Clearing before adding makes each load replace the list rather than
                            // append to it.
                            mList.clear()
                            mList.addAll(transferInfoList)
                            mAdapter.notifyDataSetChanged()
                        }
                    })
            return
        }
        mModel.transferList(protoId)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<List<TransferInfo>>(mAppManager.currentActivity, mErrorHandler) {
                    override fun onNext(transferInfoList: List<TransferInfo>) {
                        super.onNext(transferInfoList)
                        mList.clear()
                        mList.addAll(transferInfoList)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * 提交
     */
    fun submit() {
        // Only the first selected item is sent. If nothing is selected, the loop ends with no
        // navigation and the screen stays open.
        for (i in 0 until mList.size) {
            if (mList[i].isSelect) {
                // Builds a new OrderDetail field by field from the chosen TransferInfo, so the
                // next page receives order data rather than the list item itself.
                val detail = OrderDetail()
                detail.coverPic = mList[i].coverPic
                detail.orderMoney = mList[i].orderMoney
                detail.buyCounts = mList[i].buyCounts
                detail.setpName(mList[i].getpName())
                detail.orderCode = mList[i].orderCode
                detail.reserveMoney = mList[i].reserveMoney
                detail.supplementMoney = mList[i].supplementMoney
                detail.skuProperties = mList[i].skuProperties
                detail.id = mList[i].id
                detail.transRate = mList[i].transRate
                ARouter.getInstance()
                        .build("/PAGE/product/new/transfer")
                        .withObject("KEY_OBJECT", detail)
                        .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                // The screen closes right after navigation is requested, and the loop stops.
                mRootView.killMyself()
                break
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Positions past the end are ignored. For example, with 3 items, position 3 returns and
        // leaves the selection unchanged.
        if (position >= mList.size)
            return
        for (i in 0 until mList.size) {
            // For example, tapping position 1 of 3 items sets the flags to false, true, false. A
            // negative position clears every flag.
            mList[i].isSelect = i == position
        }
        mAdapter.notifyDataSetChanged()
    }
}
