/*
 * Binds each points coupon to a row with its point cost followed by the integral label, its amount
 * passed through removeZero, and its condition text. Taps on the use button go to the adapter's
 * child-click listener.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.IntegralCoupon

class IntegralCouponAdapter(data: MutableList<IntegralCoupon>) : BaseQuickAdapter<IntegralCoupon, BaseViewHolder>(
        R.layout.mine_activity_integral_item_coupon, data) {
    override fun convert(helper: BaseViewHolder, item: IntegralCoupon) {
        helper.setText(R.id.coupon_score, item.score.toString() + mContext.getString(R.string.integral))
                .setText(R.id.coupon_money, item.amount.toString().removeZero())
                .setText(R.id.coupon_conditions, item.name)
                .addOnClickListener(R.id.coupon_use)
    }
}
