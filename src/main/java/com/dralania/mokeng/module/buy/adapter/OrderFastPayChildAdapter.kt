/*
 * Binds one ordered item inside a seller group: its name, its styled SKU properties, count, money
 * fields, shipping cost or label, cover image and check state. Tapping the check view posts the
 * item on the default EventBus.
 */
package com.dralania.mokeng.module.buy.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import com.dralania.mokeng.app.utils.HtmlTagHandler
import org.simple.eventbus.EventBus
import java.util.Locale

class OrderFastPayChildAdapter(data: MutableList<OrderMergeInfo.ListBean>)
    : BaseQuickAdapter<OrderMergeInfo.ListBean, BaseViewHolder>(R.layout.order_item_merge_child, data) {

    override fun convert(helper: BaseViewHolder, item: OrderMergeInfo.ListBean) {
        var skuStr = item.skuProperties
        // For example "Red,XL" becomes "Red", a grey "  |  " span and then "XL"; a value with no
        // commas is shown as is.
        val split = skuStr.split(",").toTypedArray()
        val result = StringBuilder()
        for (i in split.indices) {
            if (i == 0) {
                result.append(split[i])
            } else {
                // The separator is wrapped in a myfont tag, which Html.fromHtml passes to the
                // HtmlTagHandler given below for styling.
                result.append("<myfont color='#8E8D92'>  |  </myfont>" + split[i])
            }
        }
        skuStr = result.toString()
        // Money fields use two decimals in the device locale, so 12.5 shows as ¥12.50, while
        // supplementMoney has no ¥ sign. The decoration view is shown on every row except the
        // first.
        helper.setText(R.id.order_fast_pay_item_child_product_name, item.pName)
                .setText(R.id.order_fast_pay_item_child_product_sku, Html.fromHtml(skuStr, null, HtmlTagHandler("myfont")))
                .setText(R.id.order_fast_pay_item_child_product_count, mContext.getString(R.string.count) + "：" + item.buyCounts)
                .setText(R.id.order_fast_pay_item_child_product_price, String.format(Locale.getDefault(), "¥%.2f", item.orderMoney))
                .setText(R.id.order_fast_pay_item_child_product_reserve, String.format(Locale.getDefault(), "¥%.2f", item.reserveMoney))
                .setText(R.id.order_fast_pay_item_child_product_supplement, String.format(Locale.getDefault(), "%.2f", item.supplementMoney))
                .setText(R.id.order_fast_pay_item_child_product_express, when (item.expressType) {
                    // FreePostage and CashOnDelivery show a text label instead of a price, and any
                    // other type shows expressMoney, for example 8.0 as ¥8.00.
                    ExpressType.FreePostage -> mContext.getString(R.string.free_postage)
                    ExpressType.CashOnDelivery -> mContext.getString(R.string.cash_on_delivery)
                    else -> String.format(Locale.getDefault(), "¥%.2f", item.expressMoney)
                })
                .setGone(R.id.order_fast_pay_item_child_decoration, helper.layoutPosition != 0)
        helper.getView<View>(R.id.order_fast_pay_item_child_check).isSelected = item.isSelect
        val v = helper.getView<ImageView>(R.id.order_fast_pay_item_child_product_avatar)
        GlideArms.with(mContext).load(item.coverPic).into(v)
        helper.addOnClickListener(R.id.order_fast_pay_item_child_check)
        // Subscribers receive the same ListBean instance that was bound here.
        helper.getView<View>(R.id.order_fast_pay_item_child_check).setOnClickListener { EventBus.getDefault().post(item) }
    }
}
