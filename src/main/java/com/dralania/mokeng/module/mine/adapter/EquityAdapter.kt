/*
 * Shows VIP equity entries from ScoreInfo as a name with a Glide-loaded icon.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ScoreInfo

class EquityAdapter(data: MutableList<ScoreInfo.VipEquityArrEntity>) : BaseQuickAdapter<ScoreInfo.VipEquityArrEntity, BaseViewHolder>(R.layout.mine_activity_integral_item, data) {
    override fun convert(helper: BaseViewHolder, item: ScoreInfo.VipEquityArrEntity) {

        helper.setText(R.id.equity_text, item.name)
        // centerCrop fills the image view and trims any overflow, so icons of different aspect
        // ratios line up in the grid.
        GlideArms.with(mContext).load(item.imgUrl).centerCrop().into(helper.getView<ImageView>(R.id.equity_image))
    }
}
