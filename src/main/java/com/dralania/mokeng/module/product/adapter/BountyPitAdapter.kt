/*
 * Draws each PitInfo as a slot whose icon and background depend on its state and selection. Taps
 * on the slot root are reported to the adapter's item-child click listener.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.dp2px

class BountyPitAdapter(data: MutableList<PitInfo>) : BaseQuickAdapter<PitInfo, BaseViewHolder>(R.layout.bounty_item_pit, data) {

    override fun convert(helper: BaseViewHolder, item: PitInfo) {
        // States 0, 2 and 1 each show exactly one of the star, the now marker and the avatar. Any
        // other state shows none of them.
        helper.setGone(R.id.bounty_pit_star, item.state == 0)
            .setGone(R.id.bounty_pit_now, item.state == 2)
            .setGone(R.id.bounty_pit_avatar, item.state == 1)
            .setBackgroundRes(R.id.root, if (item.selected) R.drawable.zs_orange_12 else if (item.state == 1) R.drawable.zs_green_12_1 else R.drawable.zs_green_12)
        // The avatar is loaded for every state, even while its view is hidden.
        GlideArms.with(mContext).load(item.userAvatar)
            .apply(RequestOptions().override(40.dp2px()).transform(CenterCrop(), RoundedCorners(12.dp2px())))
            .into(helper.getView<ImageView>(R.id.bounty_pit_avatar))
        helper.addOnClickListener(R.id.root)
    }
}
