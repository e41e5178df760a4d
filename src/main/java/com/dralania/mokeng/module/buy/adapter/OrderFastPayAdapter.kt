/*
 * Renders one row per seller group of merged orders, with the seller name, the group check state
 * and a nested list of that group's items. Tapping the group check posts the whole group on the
 * default EventBus.
 */
package com.dralania.mokeng.module.buy.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import org.simple.eventbus.EventBus

class OrderFastPayAdapter(data: MutableList<OrderMergeInfo>) : BaseQuickAdapter<OrderMergeInfo, BaseViewHolder>(R.layout.order_item_merge, data) {

    override fun convert(helper: BaseViewHolder, item: OrderMergeInfo) {
        helper.setText(R.id.order_fast_pay_item_seller_name, item.targetName)
        helper.getView<View>(R.id.order_fast_pay_item_seller_check).isSelected = item.isSelect
        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // shows another group's items; a null list throws here.
        val adapter = OrderFastPayChildAdapter(item.list!!)
        val v = helper.getView<RecyclerView>(R.id.order_fast_pay_item_recycler)
        v.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(v)
        helper.addOnClickListener(R.id.order_fast_pay_item_seller_layout)
        helper.getView<View>(R.id.order_fast_pay_item_seller_check).setOnClickListener { EventBus.getDefault().post(item) }
    }
}
