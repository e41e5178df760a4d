/*
 * Loads merged orders into an injected list and tracks which sellers and items are selected.
 * request refills the list, then recomputes the bottom count and price before refreshing the
 * adapter. The two event handlers toggle selection in place and follow the same
 * recompute-then-refresh order. submitClick reads the same selection to build the ids and totals
 * for the confirm dialog.
 */
package com.dralania.mokeng.module.buy.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.buy.OrderConfirmDialog
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.Subscriber
import javax.inject.Inject

/**
 * 物品付款(可合并的list)
 */
@ActivityScope
class OrderFastPayPresenter @Inject
constructor(model: OrderFastPayContract.Model, rootView: OrderFastPayContract.View) :
        BasePresenter<OrderFastPayContract.Model, OrderFastPayContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mList: MutableList<OrderMergeInfo>

    @Inject
    lateinit var mAdapter: OrderFastPayAdapter

    /**
     * [business] 个人0  商家2
     */
    fun request(business: Boolean) {
        // The flag sets the type code sent: true sends 2 and false sends 0.
        mModel.orderMerge(if (business) 2 else 0)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<List<OrderMergeInfo>>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(orderMergeInfos: List<OrderMergeInfo>) {
                        super.onNext(orderMergeInfos)
                        // Clears and refills the list in place, so any holder of this list
                        // reference sees the new rows.
                        mList.clear()
                        mList.addAll(orderMergeInfos)
                        updateBottom()
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * 更新底部价格
     */
    private fun updateBottom() {
        // Counts and sums only selected items across all sellers; seller flags play no part. For
        // example, two selected items of 10.0 and 5.5 give num 2 and price 15.5.
        var num = 0
        var price = 0.00
        mList.forEach { info ->
            info.list.forEach { b ->
                if (b.isSelect) {
                    num++
                    price += b.supplementMoney!!
                }
            }
        }
        mRootView.updateBottom(num, price)
    }

    fun submitClick(fragmentManager: FragmentManager?) {
        val builder = StringBuilder()
        var price = 0.0
        var express = 0.0
        mList.forEach { info ->
            info.list.forEach { b ->
                if (b.isSelect) {
                    builder.append("${b.id},")
                    price += b.supplementMoney!!
                    // Shipping is added only for items whose express type is Postage.
                    if (b.expressType == ExpressType.Postage) express += b.expressMoney!!
                }
            }
        }
        if (builder.isNotEmpty()) {
            // Drops the trailing comma, so ids 3 and 7 build "3,7," and become "3,7". When no item
            // is selected, no dialog is shown.
            val ids = builder.substring(0, builder.length - 1)
            val dialog = OrderConfirmDialog.newInstance(price, express, ids)
            dialog.show(fragmentManager!!, "Order_Confirm")
        }
    }

    /**
     * 卖家点击
     */
    @Subscriber
    fun eventSellerClick(event: OrderMergeInfo) {
        for (info in mList) {
            if (info.targetId == event.targetId) {
                // The seller's new state is copied to each of its items, and the loop stops at the
                // first matching targetId.
                info.isSelect = !info.isSelect
                info.list.forEach { it.isSelect = info.isSelect }
                break
            }
        }
        updateBottom()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 产品点击
     */
    @Subscriber
    fun eventProductClick(event: OrderMergeInfo.ListBean) {
        loop@ for (info in mList) {
            for (b in info.list) {
                if (b.id == event.id) {
                    b.isSelect = !b.isSelect
                    // Deselecting an item clears its seller's flag, but selecting one never sets
                    // it back, even when all items end up selected.
                    if (!b.isSelect) info.isSelect = false
                    updateBottom()
                    mAdapter.notifyDataSetChanged()
                    // Only the first item with a matching id is toggled; if none matches, nothing
                    // is recomputed or refreshed.
                    break@loop
                }
            }
        }
    }
}
