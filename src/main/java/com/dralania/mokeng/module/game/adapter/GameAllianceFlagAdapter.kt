/*
 * Shows each selectable flag image, with a selection marker over the flag whose selected field is
 * true.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.FlagBean

class GameAllianceFlagAdapter(data: List<FlagBean>) :
    BaseQuickAdapter<FlagBean, BaseViewHolder>(R.layout.game_alliance_flag_item, data) {

    override fun convert(helper: BaseViewHolder, item: FlagBean) {
        // setVisible hides an unselected marker as INVISIBLE rather than GONE, so the row keeps
        // the same layout whether or not it is selected.
        helper.setVisible(R.id.game_alliance_flag_item_selected, item.selected)
        GlideArms.with(mContext).load(item.flag).into(helper.getView<ImageView>(R.id.game_alliance_flag_item))
    }
}
