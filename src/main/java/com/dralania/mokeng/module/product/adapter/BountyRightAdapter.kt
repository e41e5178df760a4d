/*
 * Binds LuckRecord rows with time, user and SKU text. It switches between a colour layout and a
 * normal layout depending on childType.
 */
package com.dralania.mokeng.module.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckRecord

class BountyRightAdapter(data: MutableList<LuckRecord>) : BaseQuickAdapter<LuckRecord, BaseViewHolder>(R.layout.bounty_item_right, data) {

    override fun convert(helper: BaseViewHolder, item: LuckRecord) {
        helper.setText(R.id.bounty_record_time, item.createTimeMinStr)
            .setText(R.id.bounty_record_name, item.userName)
            .setText(R.id.bounty_record_sku, item.skuProperties)
            .setGone(R.id.bounty_record_color_layout, item.childType == 3)
            .setGone(R.id.bounty_record_normal_layout, item.childType != 3)
        // The childType 3 branch leaves the recycled normal texts untouched. This works only
        // because their layout is hidden on that row.
        if (item.childType == 3) {
            helper.setText(R.id.bounty_record_color_text, item.targetName)
        } else {
            helper.setText(R.id.bounty_record_normal_text1, item.targetName)
                .setTextColor(R.id.bounty_record_normal_text1, mContext.resources.getColor(when (item.childType) {
                    4 -> R.color.custom_red
                    in 10..13 -> R.color.custom_yellow
                    else -> R.color.custom_black
                }))
                .setTextColor(R.id.bounty_record_normal_text2, mContext.resources.getColor(when (item.childType) {
                    4 -> R.color.custom_red
                    in 10..13 -> R.color.custom_yellow
                    else -> R.color.custom_black
                }))
        }
    }
}
