/*
 * Binds frame cards showing the name, preview image, selection mark and one ownership or purchase
 * indicator chosen from isGet and type.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Frame

class Frame1Adapter(data: MutableList<Frame>) : BaseQuickAdapter<Frame, BaseViewHolder>(R.layout.frame_item1, data) {
    override fun convert(helper: BaseViewHolder, item: Frame) {
        // Owned frames (isGet 1) show the owned badge. Unowned frames of type 0 show the VIP-only
        // label, and unowned frames of type 1 show the coin price. Any other combination shows
        // none of the three, for example an unowned frame of type 2.
        helper.setText(R.id.frame_item_name, item.name)
                .setGone(R.id.frame_item_own, item.isGet == 1)
                .setGone(R.id.frame_item_vip_only, item.isGet == 0 && item.type == 0)
                .setGone(R.id.frame_item_price_layout, item.isGet == 0 && item.type == 1)
                .setText(R.id.frame_item_price, item.coin)
                .setGone(R.id.frame_item_selected, item.selected)

        GlideArms.with(mContext).load(item.showImg).into(helper.getView<ImageView>(R.id.frame_item_vip))
    }
}
