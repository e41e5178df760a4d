/*
 * Binds each ProtoInfo to a recommendation card that shows the price, the liked count, the image
 * and a name with status tags. The tags are built into a list of MKTab and passed with the title
 * to TagTextView2, which draws them together.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.MKTab
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.widget.TagTextView2

class ProductRecommendAdapter(data: MutableList<ProtoInfo>) : BaseQuickAdapter<ProtoInfo, BaseViewHolder>(R.layout.product_detail_item_recommend, data) {
    override fun convert(helper: BaseViewHolder, item: ProtoInfo) {
        helper.setText(R.id.product_recommend_item_price, removeZero(item.price))
                .setText(R.id.product_recommend_item_coll, mContext.getString(R.string.like_people, item.collNum))
        val view: TagTextView2 = helper.getView(R.id.product_recommend_item_name)
        val title = item.name
        val list = mutableListOf<MKTab>()
        // Only the first matching branch runs, so stockState 1 outranks every state value. For
        // example, stockState 1 with state 6 yields only SOLDOUT. State values other than 1, 3, 5
        // and 6 add no status tag.
        when {
            item.stockState == 1 -> {
                list.add(MKTab.SOLDOUT)
            }
            item.state == 1 -> {
                list.add(MKTab.PRESELL)
            }
            item.state == 3 -> {
                list.add(MKTab.RESERVE)
            }
            item.state == 5 -> {
                list.add(MKTab.SPOT)
            }
            item.state == 6 -> {
                list.add(MKTab.AUCTION)
            }
        }
        // VIP is appended after the status tag, so the list holds zero to two tags, with the
        // status tag first.
        if (item.isSuperVip == 1) {
            list.add(MKTab.VIP)
        }
        view.setContentAndTag(title, list)
        // The pre-price label is visible only for state 6, the case that also gets the AUCTION tag
        // unless the item is sold out.
        helper.setGone(R.id.product_recommend_item_price_pre, item.state != 6)
        // thumbnail(0.1f) first shows a copy at one tenth size; img_default covers the load and
        // img_error replaces a failed one.
        GlideArms.with(mContext)
                .load(item.avatar)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_error)
                .thumbnail(0.1f)
                .into(helper.getView<ImageView>(R.id.product_recommend_item_pic))
    }
}
