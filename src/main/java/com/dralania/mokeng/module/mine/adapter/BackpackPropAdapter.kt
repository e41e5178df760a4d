/*
 * Renders purchasable props with an intro, a price with trailing zeros removed, a picture, and a
 * crystal icon on the price.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.PropInfo
import com.dralania.mokeng.widget.DrawableTextView1

class BackpackPropAdapter(data: MutableList<PropInfo>) : BaseQuickAdapter<PropInfo, BaseViewHolder>(R.layout.backpack_item_prop, data) {
    override fun convert(helper: BaseViewHolder, item: PropInfo) {
        helper.setText(R.id.backpack_item_prop_name, item.intro)
                .setText(R.id.backpack_item_prop_price, removeZero(item.price))

        // Glide loads the prop image into the row's reused ImageView on every bind.
        GlideArms.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.backpack_item_prop_pic))
        // The crystal icon is attached to the price view through setDrawable, scaled to 18dp by
        // 18dp, so it stays the same size at any density.
        helper.getView<DrawableTextView1>(R.id.backpack_item_prop_price).setDrawable(0, mContext.resources.getDrawable(R.mipmap.ic_crystal), dp2px(18), dp2px(18))
        // The price itself is the buy control. Its clicks are routed to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.backpack_item_prop_price)
    }
}
