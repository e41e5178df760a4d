/*
 * Binds slots the same way as BountyPitAdapter but uses the bounty_item_pit1 layout and draws the
 * user avatar as a smaller circle.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.dp2px

class BountyPitAdapter1(data: MutableList<PitInfo>) : BaseQuickAdapter<PitInfo, BaseViewHolder>(R.layout.bounty_item_pit1, data) {

    override fun convert(helper: BaseViewHolder, item: PitInfo) {
        helper.setGone(R.id.bounty_pit_star, item.state == 0)
            .setGone(R.id.bounty_pit_now, item.state == 2)
            .setGone(R.id.bounty_pit_avatar, item.state == 1)
            .setBackgroundRes(R.id.root, if (item.selected) R.drawable.zs_orange_12 else if (item.state == 1) R.drawable.zs_green_12_1 else R.drawable.zs_green_12)
        // The avatar request is sized with 28.dp2px() and circle-cropped. It is issued for every
        // state, even when the avatar view is hidden.
        GlideArms.with(mContext).load(item.userAvatar)
            .override(28.dp2px())
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.bounty_pit_avatar))
        // Registers the root as a child-click target, so taps arrive through the adapter's
        // item-child click listener rather than its item click listener.
        helper.addOnClickListener(R.id.root)
    }
}
