/*
 * Binds each SecondHand entry into a recommend-item card: the price passed through removeZero, the
 * skuProperties line, two stock-dependent badges and a cover picture loaded by Glide.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.removeZero

class ProtoSecondHandAdapter(data: MutableList<SecondHand>) : BaseQuickAdapter<SecondHand, BaseViewHolder>(R.layout.product_detail_item_recommend, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SecondHand) {
        helper.setText(R.id.product_recommend_item_price, removeZero(item.price.toString()))
        helper.setText(R.id.product_recommend_item_coll, item.skuProperties)
        // The name view is hidden on every row of this list, whatever the item holds.
        helper.setGone(R.id.product_recommend_item_name, false)
        // The deposit badge needs both isMokengHouse == 1 and availableStock above zero, so a
        // house item with stock 0 shows only the sold-out badge on the next line.
        helper.setGone(R.id.product_recommend_item_deposit, item.isMokengHouse == 1 && item.availableStock > 0)
        helper.setGone(R.id.product_recommend_item_sellout, item.availableStock == 0)
        // thumbnail(0.1f) first shows a tenth-size version, with img_default while loading and
        // img_error if the load fails.
        GlideArms.with(mContext).load(item.coverPic).placeholder(R.mipmap.img_default).error(R.mipmap.img_error).thumbnail(0.1f).into(helper.getView<ImageView>(R.id.product_recommend_item_pic))
    }
}
