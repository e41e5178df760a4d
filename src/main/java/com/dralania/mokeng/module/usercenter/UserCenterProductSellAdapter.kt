/*
 * Binds each OrderDetail to a user_item_center_product_sell row: target and product names, SKU, an
 * order type label and icon, the price, the cover image, a selection mark and a shade. convert
 * fills these fields and then hands the status label and its color to updateState, while getType
 * turns orderType into the label text. The selection mark follows isSelected, which the hosting
 * dialog sets. The shade marks orders with reserveCard == 1, which the dialog refuses to select.
 */
package com.dralania.mokeng.module.usercenter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import java.util.Locale
import com.dralania.mokeng.app.constant.OrderState

class UserCenterProductSellAdapter(data: List<OrderDetail>) :
    BaseQuickAdapter<OrderDetail, BaseViewHolder>(
        R.layout.user_item_center_product_sell, data
    ) {
    override fun convert(helper: BaseViewHolder, item: OrderDetail) {
        helper.setText(R.id.userc_product_sell_item_name, item.targetName)
            .setText(R.id.proto_order_name, item.getpName())
            .setText(R.id.proto_order_sku_properties, item.skuProperties)
            .setText(R.id.buy_item_order_status, getType(item.orderType, mContext))
            .setText(
                R.id.proto_order_price,
                String.format(Locale.getDefault(), "¥%.2f", item.orderMoney)
            )
            .setGone(R.id.proto_order_selected, item.isSelected)
            .setGone(R.id.shade, item.reserveCard == 1 )
        // The placeholder shows while loading and img_error on failure, and a copy at a tenth of
        // the size is loaded first as a quick preview.
        GlideArms.with(mContext).load(item.coverPic)
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_error)
            .thumbnail(0.1f)
            .into(helper.getView(R.id.proto_order_pic) as ImageView)
        // The icon choice differs from getType: only 10 and 30 get their own icon, and every other
        // type gets ic_cash_commodity, including unlisted ones whose label getType leaves blank.
        GlideArms.with(mContext).load(
            when (item.orderType) {
                10 -> {
                    R.mipmap.ic_reserve
                }
                30 -> {
                    R.mipmap.ic_make_over
                }
                else -> {
                    R.mipmap.ic_cash_commodity
                }
            }
        ).into(helper.getView(R.id.buy_item_order_status_img) as ImageView)
        updateState(helper, item.state, item)
    }

    /**
     * Maps an OrderState constant to a status string and text color: custom_green for the earnest
     * money states, custom_gray_light for the success, timeout, refund success, cancel and
     * transferred states, and custom_red for the rest. Each listed branch sets both text and
     * color, while an unlisted state only clears the text.
     */
    private fun updateState(helper: BaseViewHolder, state: Int, item: OrderDetail) {
        with(helper) {
            when (state) {
                OrderState.STATE_WAITPAY -> {
                    setText(R.id.userc_product_sell_item_status, R.string.wait_pay)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                // Two states share this label, which joins balance_to_be_paid, ¥ and
                // supplementMoney as its plain string, without the two-decimal format used for the
                // price; a Double of 50.0 would show as ¥50.0.
                OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER -> {
                    setText(
                        R.id.userc_product_sell_item_status, mContext.getString(R.string
                            .balance_to_be_paid
                        ) +
                                "¥${item.supplementMoney}"
                    )
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                // Earnest money states append reserveMoney in the same unformatted way, in green.
                OrderState.STATE_EARNEST_MONEY, OrderState.STATE_EARNEST_NON_TRANSFER -> {
                    setText(
                        R.id.userc_product_sell_item_status,
                        "${mContext.getString(R.string.deposit_paid)}¥${item.reserveMoney}"
                    )
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_green
                            )
                        )
                }
                OrderState.STATE_WAITSEND -> {
                    setText(R.id.userc_product_sell_item_status, R.string.wait_delivery)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                OrderState.STATE_WAIT_DEPOSIT -> {
                    setText(R.id.userc_product_sell_item_status, R.string.to_be_stored)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                OrderState.STATE_DEPOSIT_ING -> {
                    setText(R.id.userc_product_sell_item_status, R.string.depositing)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                OrderState.STATE_WAITRECEIVE -> {
                    setText(R.id.userc_product_sell_item_status, R.string.to_be_received)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                // Success and both timeout states share one gray label.
                OrderState.STATE_SUCCESS, OrderState.STATE_TIMEOUT, OrderState.STATE_TIMEOUT_ADVANCE -> {
                    setText(R.id.userc_product_sell_item_status, R.string.transaction_success)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_gray_light
                            )
                        )
                }
                OrderState.STATE_REFUNDIND -> {
                    setText(R.id.userc_product_sell_item_status, R.string.in_refund_application)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                OrderState.STATE_REFUND_SUCCESS -> {
                    setText(R.id.userc_product_sell_item_status, R.string.refund_success)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_gray_light
                            )
                        )
                }
                OrderState.STATE_WAITAPPRAISE -> {
                    setText(R.id.userc_product_sell_item_status, R.string.to_be_evaluated)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                OrderState.STATE_TRANSFER_ING -> {
                    setText(R.id.userc_product_sell_item_status, R.string.in_transfer)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_red
                            )
                        )
                }
                OrderState.STATE_CANCEL -> {
                    setText(R.id.userc_product_sell_item_status, R.string.transaction_cancel)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_gray_light
                            )
                        )
                }
                // Both transfer states end in the same gray transferred label.
                OrderState.STATE_TRANSFER_SUCCESS, OrderState.STATE_ALREADY_TRANSFER -> {
                    setText(R.id.userc_product_sell_item_status, R.string.transferred)
                        .setTextColor(
                            R.id.userc_product_sell_item_status, mContext.resources.getColor(
                                R.color
                                    .custom_gray_light
                            )
                        )
                }
                else -> setText(R.id.userc_product_sell_item_status, "")
            }
        }
    }

    /**
     * Maps orderType to a label: 10 gives book, 20, 40 and 50 give spot_goods, and 30 gives trans;
     * any other value gives an empty string, which convert writes as the label.
     */
    private fun getType(type: Int, context: Context): String {
        return when (type) {
            10 -> context.getString(R.string.book)
            20, 40, 50 -> context.getString(R.string.spot_goods)
            30 -> context.getString(R.string.trans)
            else -> ""
        }
    }
}
