/*
 * Renders shipment tracking steps, one row per ExpressResultBean.DataBean. The first row gets
 * darker text and a different circle marker from every later row.
 */
package com.dralania.mokeng.module.buy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail

class OrderExpressAdapter(data: MutableList<OrderDetail.ExpressResultBean.DataBean>) : BaseQuickAdapter<OrderDetail.ExpressResultBean.DataBean, BaseViewHolder>(R.layout.order_item_express, data) {
    override fun convert(helper: BaseViewHolder, data: OrderDetail.ExpressResultBean.DataBean) {
        // ftime is split on spaces: the first piece goes to the date view and the second to the
        // time view, so an ftime without a space throws at index 1. The colors and circle drawable
        // depend only on whether adapterPosition is 0.
        helper.setText(R.id.order_express_item_date, data.ftime.split(" ")[0])
                .setTextColor(R.id.order_express_item_date, mContext.resources.getColor(if (helper.adapterPosition == 0) R.color.custom_black else R.color.custom_gray))
                .setText(R.id.order_express_item_time, data.ftime.split(" ")[1])
                .setTextColor(R.id.order_express_item_time, mContext.resources.getColor(if (helper.adapterPosition == 0) R.color.custom_black else R.color.custom_gray))
                .setText(R.id.order_express_item_step, data.context)
                .setTextColor(R.id.order_express_item_step, mContext.resources.getColor(if (helper.adapterPosition == 0) R.color.custom_black else R.color.custom_gray_light))
                .setBackgroundRes(R.id.order_express_item_circle, if (helper.adapterPosition == 0) R.drawable.shape_circle_080b11 else R.drawable.shape_circle_c5c5c5)
    }
}
