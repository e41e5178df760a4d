/*
 * Binds RechargeAmount tiles whose look follows item.check. A checked tile gets black text on the
 * shape_c_fed218 background, and an unchecked one gets white text on shape_c_1c1c1e. The
 * custom-amount tile is recognised when money equals the localized custom string. That tile uses
 * 16 dp text and hides the tips label, while ordinary amounts use 28 dp text and show it.
 */
package com.dralania.mokeng.module.main.adapter

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.RechargeAmount
import com.dralania.mokeng.app.removeZero

class RechargeAmountAdapter(data: List<RechargeAmount>) : BaseQuickAdapter<RechargeAmount, BaseViewHolder>(R.layout.recharge_item, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeAmount) {
        helper.setText(R.id.recharge_item_money, item.money.removeZero())
                .setTextColor(R.id.recharge_item_money, mContext.resources.getColor(if (item.check) R.color.black else R.color.white))
                .setTextColor(R.id.recharge_item_money_tips, mContext.resources.getColor(if (!item.check) R.color.white else R.color.black))
                .setBackgroundRes(R.id.recharge_item_root, if (item.check) R.drawable.shape_c_fed218 else R.drawable.shape_c_1c1c1e)
                .setGone(R.id.recharge_item_money_tips, mContext.getString(R.string.custom) != item.money)
                .getView<TextView>(R.id.recharge_item_money)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (mContext.getString(R.string.custom) == item.money) 16f else 28f)
    }
}
