/*
 * Binds one row of the user's own alliance record list for each AllianceRecordMy item: round
 * number, match name, alliance name, contribution score and diamond text, plus the alliance
 * avatar. The row has no clickable children.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordMy

class GameAllianceRecordMyAdapter(data: List<AllianceRecordMy>) : BaseQuickAdapter<AllianceRecordMy, BaseViewHolder>(R.layout.game_alliance_item_record_my, data) {
    override fun convert(helper: BaseViewHolder, item: AllianceRecordMy) {
        // Null fields are interpolated as the text "null", so a missing matchNum shows "第null期"; a
        // matchNum of 12 gives "第12期".
        helper?.setText(R.id.game_alliance_record_item_match_num, "第${item?.matchNum}期")
                ?.setText(R.id.game_alliance_record_item_date, item?.matchName)
                ?.setText(R.id.game_alliance_record_item_name, item?.unionName)
                ?.setText(R.id.game_alliance_record_item_score, "本期贡献值：${item?.score}")
                ?.setText(R.id.game_alliance_record_item_diamond, item?.diamond)

        // The avatar loads with no size override or transform.
        GlideArms.with(mContext).load(item?.unionAvatar).into(helper?.getView<ImageView>(R.id.game_alliance_record_item_avatar)!!)
    }
}
