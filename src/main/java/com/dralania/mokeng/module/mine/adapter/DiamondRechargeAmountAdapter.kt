/*
 * Draws the recharge amount choices. The checked entry is inverted to white text on a black card.
 * The entry whose money equals the localized custom string is treated as the free-amount option.
 */
package com.dralania.mokeng.module.mine.adapter

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.RechargeAmount
import com.dralania.mokeng.app.removeZero

class DiamondRechargeAmountAdapter(data: MutableList<RechargeAmount>) : BaseQuickAdapter<RechargeAmount, BaseViewHolder>(R.layout.diamond_recharge_item, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeAmount) {
        // Every color and the background come from item.check, so rebinding after toggling check
        // is enough to repaint the selection.
        helper.setText(R.id.recharge_item_money,removeZero(item.money))
            .setText(R.id.recharge_item_tips,item.name)
            .setTextColor(R.id.recharge_item_money,mContext.resources.getColor(if (item.check) R.color.custom_white else R.color.custom_black))
            .setTextColor(R.id.recharge_item_money_tips,mContext.resources.getColor(if (item.check) R.color.custom_white else R.color.custom_black))
            .setTextColor(R.id.recharge_item_tips,mContext.resources.getColor(if (item.check) R.color.custom_white else R.color.custom_gray_light))
            .setBackgroundRes(R.id.recharge_item_root,if (item.check) R.drawable.shape_c_000000_12 else R.drawable.shape_c_ffffff_12)
            .setGone(R.id.recharge_item_tips,mContext.getString(R.string.custom) != item.money)
            .setGone(R.id.recharge_item_money_tips,mContext.getString(R.string.custom) != item.money)
        // Custom text uses a 16dp size so the label fits. Numeric amounts use 28dp.
        helper.getView<TextView>(R.id.recharge_item_money).setTextSize(TypedValue.COMPLEX_UNIT_DIP,if (mContext.getString(R.string.custom) == item.money) 16f else 28f)
    }
}
