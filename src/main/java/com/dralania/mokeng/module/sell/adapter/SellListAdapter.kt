/*
 * Binds each order in a seller's order list to a sell_item row. For each row, convert fills the
 * text fields, updateState sets the state label, its colour and the delete control's visibility
 * from item.state, and getType turns orderType into the type label. Two Glide loads follow: the
 * cover picture from item.coverPic, and a local icon picked by the same orderType, so the label
 * and the icon come from one field. Clicks on the seller area, detail and delete children are
 * registered for the adapter's owner to handle.
 */
package com.dralania.mokeng.module.sell.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.http.imageloader.glide.GlideRequests
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderListInfo
import java.util.Locale
import com.dralania.mokeng.app.constant.OrderState

class SellListAdapter(data: List<OrderListInfo>) : BaseQuickAdapter<OrderListInfo, BaseViewHolder>(R.layout.sell_item, data) {

    override fun convert(helper: BaseViewHolder, item: OrderListInfo) {
        // orderMoney is formatted to two decimals in the device locale, so 12.5 shows as ¥12.50,
        // or with a decimal comma in locales that use one; buyCounts gets an x prefix, so 3 shows
        // as x3.
        helper.setText(R.id.buy_item_seller_name, item.targetName)
                .setText(R.id.buy_item_product_name, item.pName)
                .setText(R.id.buy_item_product_count, "x" + item.buyCounts)
                .setText(R.id.buy_item_product_sku, item.skuProperties)
                .setText(R.id.buy_item_product_money, String.format(Locale.getDefault(), "¥%.2f", item.orderMoney))
                .setText(R.id.buy_item_order_status, getType(item.orderType, mContext))
        // The whole item is passed as well because two state branches append reserveMoney or
        // supplementMoney to the label.
        updateState(helper, item.state, item)
        // getView is forced non-null, so the layout must contain buy_item_pic or the bind throws.
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.buy_item_pic)!!)
        val requests: GlideRequests = GlideArms.with(mContext)
        // orderType 10, 30 and 31 each pick their own icon; every other value, including the 20,
        // 40 and 50 that getType labels as spot_goods, falls back to ic_cash_commodity.
        requests.load(when (item.orderType) {
            10 -> R.mipmap.ic_reserve
            30 -> R.mipmap.ic_make_over
            31 -> R.mipmap.ic_orders_request
            else -> {
                R.mipmap.ic_cash_commodity
            }
        }).into(helper.getView<ImageView>(R.id.buy_item_order_status_img)!!)

        // These three child views are registered on every bind, and the library routes their
        // clicks to the adapter's item-child click listener, told apart by view id.
        helper.addOnClickListener(R.id.buy_item_seller_layout, R.id.buy_item_detail, R.id.buy_item_delete)
    }

    //订单状态
    private fun updateState(helper: BaseViewHolder, state: Int, item: OrderListInfo) {
        // Each branch sets the label text, its colour and the delete control's visibility flag;
        // the flag is true only in the five branches that use custom_gray_light, and every other
        // branch passes false.
        when (state) {
            OrderState.STATE_WAITPAY -> {
                helper.setText(R.id.buy_item_state, R.string.wait_pay)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_WAITSEND -> {
                helper.setText(R.id.buy_item_state, R.string.wait_delivery)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_WAITRECEIVE -> {
                helper.setText(R.id.buy_item_state, R.string.to_be_received)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_WAITAPPRAISE -> {
                helper.setText(R.id.buy_item_state, R.string.to_be_evaluated)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            // Both deposit states show deposit_paid followed by ¥ and reserveMoney joined as a
            // plain string, not through the two-decimal format used for orderMoney, and this is
            // the only branch coloured custom_green.
            OrderState.STATE_EARNEST_MONEY, OrderState.STATE_EARNEST_NON_TRANSFER -> {
                helper.setText(R.id.buy_item_state, mContext.getString(R.string.deposit_paid) + "¥" + item.reserveMoney)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_green))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_SUCCESS, OrderState.STATE_TRANSFER_SUCCESS -> {
                helper.setText(R.id.buy_item_state, R.string.transaction_success)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                        .setGone(R.id.buy_item_delete, true)
            }
            // Balance states append supplementMoney the same way, by plain concatenation after ¥.
            OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER -> {
                helper.setText(R.id.buy_item_state, mContext.getString(R.string.balance_to_be_paid) + "¥" + item.supplementMoney)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_TRANSFER_ING -> {
                helper.setText(R.id.buy_item_state, R.string.in_transfer)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_REFUNDIND -> {
                helper.setText(R.id.buy_item_state, R.string.in_refund_application)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_red))
                        .setGone(R.id.buy_item_delete, false)
            }
            OrderState.STATE_REFUND_SUCCESS -> {
                helper.setText(R.id.buy_item_state, R.string.refund_success)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                        .setGone(R.id.buy_item_delete, true)
            }
            // Sets the same text, colour and delete flag as the success branch above, but as a
            // case of its own.
            OrderState.STATE_ALREADY_TRANSFER -> {
                helper.setText(R.id.buy_item_state, R.string.transaction_success)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                        .setGone(R.id.buy_item_delete, true)
            }
            OrderState.STATE_TIMEOUT, OrderState.STATE_TIMEOUT_ADVANCE -> {
                helper.setText(R.id.buy_item_state, R.string.transaction_close)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                        .setGone(R.id.buy_item_delete, true)
            }
            OrderState.STATE_CANCEL -> {
                helper.setText(R.id.buy_item_state, R.string.transaction_cancel)
                        .setTextColor(R.id.buy_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                        .setGone(R.id.buy_item_delete, true)
            }
        }
    }

    /**
     * 10, 30 and 31 each have their own string, 20, 40 and 50 share spot_goods, and any other
     * value gives an empty label.
     */
    private fun getType(orderType: Int, context: Context): String {
        return when (orderType) {
            10 -> context.getString(R.string.book)
            20, 40, 50 -> context.getString(R.string.spot_goods)
            30 -> context.getString(R.string.trans)
            31 -> context.getString(R.string.buy_demand)
            else -> ""
        }
    }
}
