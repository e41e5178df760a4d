/*
 * Binds new-season products: a price line, a small currency icon chosen by the item's icon code,
 * and a cover image.
 */
package com.dralania.mokeng.module.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabMetaProduct
import com.dralania.mokeng.app.dp2px

class LabMetaSeasonNewAdapter(data: MutableList<LabMetaProduct>) :
    BaseQuickAdapter<LabMetaProduct, BaseViewHolder>(R.layout.lab_meta_item_season_new, data) {

    override fun convert(helper: BaseViewHolder, item: LabMetaProduct) {
        // The price shows with an x prefix, so a price of 30 becomes "x30".
        helper.setText(R.id.ai_draw_item_name, "x${item.price}")

        // Codes 0 to 3 pick a bundled icon; any other code loads null, and into() still replaces
        // the earlier request on that view.
        GlideArms.with(mContext).load(
            when (item.icon) {
                0 -> R.mipmap.ic_mcoin
                1 -> R.mipmap.ic_jingcaibi
                2 -> R.mipmap.ic_materials
                3 -> R.mipmap.ic_crystal
                else -> null
            }
        ).into(helper.getView(R.id.ai_draw_item_icon))
        // The cover is requested as a 64dp square, with no crop or rounding.
        GlideArms.with(mContext).load(item.coverPic).override(dp2px(64)).into(
            helper.getView(
                R.id.ai_draw_item_image
            )
        )
    }
}
