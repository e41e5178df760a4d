/*
 * Binds each OrderListInfo to R.layout.buy_item. Each row shows seller, product, quantity, SKU,
 * price and cover image, plus a type badge whose text comes from getType and whose background is
 * chosen inline. Blind-box orders hide the single product block and show a nested list driven by
 * OrderBlindBoxAdapter1, with a bar that switches between the first five children and all of them.
 * updateState then sets the state label, its color and whether the delete button shows. The
 * seller, detail and delete views are registered for child clicks, which the hosting screen
 * handles.
 */
package com.dralania.mokeng.module.buy.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.entity.OrderListInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import java.util.Locale

class BuyListAdapter(data: List<OrderListInfo>) :
        BaseQuickAdapter<OrderListInfo, BaseViewHolder>(R.layout.buy_item, data) {
    /**
     * Runs for every row bind, and holders are reused, so each view this touches is set on both
     * paths. For example, the blind-box bar is explicitly hidden for every non-blind-box order.
     */
    override fun convert(helper: BaseViewHolder, item: OrderListInfo) {
        // The price uses the default locale with two decimals, so an orderMoney of 12.5 shows as
        // ¥12.50, or ¥12,50 where the locale uses a decimal comma. setGone treats true as visible
        // here, so the detail block shows for every type except BlindBox and the nested recycler
        // only for BlindBox.
        helper.setText(R.id.buy_item_seller_name, item.targetName)
                .setText(R.id.buy_item_product_name, item.pName)
                .setText(R.id.buy_item_product_count, "x${item.buyCounts}")
                .setText(R.id.buy_item_product_sku, item.skuProperties)
                .setText(R.id.buy_item_product_money, kotlin.String.format(Locale.getDefault(),
                        "¥%.2f", item.orderMoney))
                .setText(R.id.buy_item_order_status, getType(item.orderType, mContext))
                .setBackgroundRes(R.id.buy_item_order_status, when (item.orderType) {
                    // The background grouping differs from getType's label grouping. Transfer
                    // shares this drawable with Book and PreBook but gets its own label, and
                    // unknown types fall back to the same drawable as Spot.
                    OrderType.Book, OrderType.PreBook, OrderType.Transfer -> R.drawable.shape_c_dd1a1a_2
                    OrderType.Spot, OrderType.BlindBox, OrderType.Ticket -> R.drawable.shape_c_000000_2
                    OrderType.BuyDemand -> R.drawable.shape_c_3c3b42_2
                    else -> R.drawable.shape_c_000000_2
                })
                .setGone(R.id.buy_item_detail, item.orderType != OrderType.BlindBox)
                .setGone(R.id.buy_item_recycler, item.orderType == OrderType.BlindBox)
                .apply { GlideArms.with(mContext).load(item.coverPic).into(getView<ImageView>(R.id.buy_item_pic)) }
        // Only blind-box orders get the nested child list, the click routing and the expand bar
        // below.
        if (item.orderType == OrderType.BlindBox) {
            // A new child adapter is built on every bind, so isShowAll starts false whenever the
            // row is rebound and the list comes back collapsed. bindToRecyclerView attaches it to
            // this row's recycler.
            val adapter = OrderBlindBoxAdapter1(item.childOrderList)
            helper.getView<RecyclerView>(R.id.buy_item_recycler).apply {
                layoutManager = LinearLayoutManager(mContext)
                adapter.bindToRecyclerView(this)
            }
            // Tapping any child row opens the detail page of the parent order. It passes the
            // parent's item.id, not the child's, and uses LoginNavigationCallbackImpl as the
            // navigation callback.
            adapter.setOnItemClickListener { _, _, _ ->
                ARouter.getInstance()
                        .build("/PAGE/order/detail")
                        .withString("KEY_ID", item.id)
                        .navigation(mContext, LoginNavigationCallbackImpl())
            }
            // The bar appears only when there are more than five children, so the count in the
            // label is positive whenever it is visible: 8 children give a label offering 3 more.
            // The pull-down icon matches the collapsed state of the fresh adapter.
            helper.setText(R.id.buy_item_recycler_text, "展开剩余${item.childOrderList.size - 5}个商品")
                    .setGone(R.id.buy_item_recycler_bar, item.childOrderList.size > 5)
                    .setImageResource(R.id.buy_item_recycler_image, R.mipmap.ic_indent_pull_down)
                    .setOnClickListener(R.id.buy_item_recycler_bar) {
                        // Flipping the flag alone changes nothing on screen. notifyDataSetChanged
                        // reruns OrderBlindBoxAdapter1.convert, which recomputes each child's
                        // visibility from its position, and then the icon and label switch to the
                        // collapse or expand form.
                        adapter.isShowAll = !adapter.isShowAll
                        adapter.notifyDataSetChanged()
                        helper.setImageResource(R.id.buy_item_recycler_image, if (adapter.isShowAll) R.mipmap.ic_indent_pick_up else R.mipmap.ic_indent_pull_down)
                                .setText(R.id.buy_item_recycler_text, if (adapter.isShowAll) "收起" else "展开剩余${item.childOrderList.size - 5}个商品")
                    }
        } else helper.setGone(R.id.buy_item_recycler_bar, false)
        // Runs after the type-specific setup so the state label and delete button are set for
        // blind-box and ordinary orders alike.
        updateState(helper, item.state, item)
        // These ids go to the hosting screen's item child click listener rather than the row
        // click.
        helper.addOnClickListener(R.id.buy_item_seller_layout, R.id.buy_item_detail, R.id.buy_item_delete)
    }

    /**
     * Maps an order state to label text, text color and delete-button visibility. The delete
     * button shows only for refund success, cancel, success, the two transferred states and the
     * four timeout states; every other listed state hides it.
     */
    private fun updateState(helper: BaseViewHolder, state: Int, data: OrderListInfo) {
        when (state) {
            OrderState.STATE_WAITPAY -> helper.setText(R.id.buy_item_state, R.string.wait_pay)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_WAITSEND -> helper.setText(R.id.buy_item_state, R.string.wait_delivery)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_WAITRECEIVE -> helper.setText(R.id.buy_item_state, R.string.to_be_received)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_WAITAPPRAISE -> helper.setText(R.id.buy_item_state, R.string.to_be_evaluated)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_REFUNDIND -> helper.setText(R.id.buy_item_state, R.string.in_refund_application)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_REFUND_SUCCESS -> helper.setText(R.id.buy_item_state, R.string.refund_success)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setGone(R.id.buy_item_delete, true)
            // Both deposit states build the label from the deposit string resource plus
            // reserveMoney, run the whole string through removeZero, and use the green color.
            OrderState.STATE_EARNEST_MONEY, OrderState.STATE_EARNEST_NON_TRANSFER -> helper.setText(R.id.buy_item_state, "${mContext.getString(R.string.deposit_paid)}¥${data.reserveMoney}".removeZero())
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_green))
                    .setGone(R.id.buy_item_delete, false)
            // This label and the next one are built from a literal prefix with aheadMoney or
            // reserveMoney, also passed through removeZero; only this one is green.
            OrderState.STATE_PREBOOK_MONEY -> helper.setText(R.id.buy_item_state, "先行预留金：¥${data.aheadMoney}".removeZero())
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_green))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_PREBOOK_SUPPLEMENT -> helper.setText(R.id.buy_item_state, "待补定金：¥${data.reserveMoney}".removeZero())
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            // The two balance states share one label built from supplementMoney and shown in red.
            OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER -> helper.setText(R.id.buy_item_state, "${mContext.getString(R.string.balance_to_be_paid)}¥${data.supplementMoney}".removeZero())
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_TRANSFER_ING -> helper.setText(R.id.buy_item_state, R.string.in_transfer)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_CANCEL -> helper.setText(R.id.buy_item_state, R.string.transaction_cancel)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setGone(R.id.buy_item_delete, true)
            OrderState.STATE_WAIT_DEPOSIT -> helper.setText(R.id.buy_item_state, R.string.to_be_stored)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_DEPOSIT_ING -> helper.setText(R.id.buy_item_state, R.string.depositing)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                    .setGone(R.id.buy_item_delete, false)
            OrderState.STATE_SUCCESS -> helper.setText(R.id.buy_item_state, R.string.transaction_success)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setGone(R.id.buy_item_delete, true)
            OrderState.STATE_TRANSFER_SUCCESS, OrderState.STATE_ALREADY_TRANSFER -> helper.setText(R.id.buy_item_state, R.string.transferred)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setGone(R.id.buy_item_delete, true)
            // All four timeout variants collapse into a single closed-transaction label with the
            // delete button shown.
            OrderState.STATE_TIMEOUT, OrderState.STATE_TIMEOUT_ADVANCE, OrderState.STATE_TIMEOUT_PREBOOK, OrderState.STATE_TIMEOUT_PREBOOK_SUPPLEMENT -> helper.setText(R.id.buy_item_state, R.string.transaction_close)
                    .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setGone(R.id.buy_item_delete, true)
        }
    }

    /**
     * Returns the badge text. Book and PreBook share one label, and Spot, BlindBox and Ticket
     * share the spot-goods label. Any other type yields an empty string, so the badge is blank but
     * still painted with the fallback background.
     */
    private fun getType(type: Int, context: Context) = when (type) {
        OrderType.Book, OrderType.PreBook -> context.getString(R.string.book)
        OrderType.Spot, OrderType.BlindBox, OrderType.Ticket -> context.getString(R.string.spot_goods) //现货
        OrderType.Transfer -> context.getString(R.string.trans)
        OrderType.BuyDemand -> context.getString(R.string.buy_demand)
        else -> ""
    }
}
