/*
 * Binds LuckRecord rows into bounty_item_right1, formatting the record time and tinting the target
 * texts by childType.
 */
package com.dralania.mokeng.module.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.utils.TimeUtils

class BountyRightAdapter1(data: MutableList<LuckRecord>) : BaseQuickAdapter<LuckRecord, BaseViewHolder>(R.layout.bounty_item_right1, data) {

    override fun convert(helper: BaseViewHolder, item: LuckRecord) {
        // A non-null createTimeStamp is formatted with TimeUtils.format1. The row falls back to
        // the preformatted createTimeMinStr only when the timestamp is null.
        helper.setText(R.id.bounty_record_time, item.createTimeStamp?.let { TimeUtils.format1(it) } ?: item.createTimeMinStr)
            .setText(R.id.bounty_record_name, item.userName)
            .setText(R.id.bounty_record_sku, item.skuProperties)
            .setText(R.id.bounty_record_normal_text1, item.targetName)
        // Both texts share one colour: childType 4 or 5 is gold, 10 is purple, 11 is blue, and any
        // other value, for example 3, is white.
        helper.setTextColor(R.id.bounty_record_normal_text1, mContext.resources.getColor(when (item.childType) {
            4, 5 -> R.color.moli_color_gold
            10 -> R.color.moli_color_purple
            11 -> R.color.moli_color_blue
            else -> R.color.white
        }))
            .setTextColor(R.id.bounty_record_normal_text2, mContext.resources.getColor(when (item.childType) {
                4, 5 -> R.color.moli_color_gold
                10 -> R.color.moli_color_purple
                11 -> R.color.moli_color_blue
                else -> R.color.white
            }))
    }
}
