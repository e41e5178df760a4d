/*
 * Binds one exchangeable coupon for each IntegralCoupon. It shows the coin cost, amount, name and
 * purchase limit. state sets both the label and the color of the use button. couponType decides
 * which value block is visible. Taps on the use button reach the host's child-click listener.
 */
package com.dralania.mokeng.module.game.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.IntegralCoupon

class GameCouponAdapter(data: List<IntegralCoupon>) : BaseQuickAdapter<IntegralCoupon, BaseViewHolder>(R.layout.game_item_coupon, data) {
    override fun convert(helper: BaseViewHolder, item: IntegralCoupon) {
        // state == 1 gives the limit-reached label in gray; any other state gives the exchange
        // label in white. couponType 0 shows only the money layout and 1 shows only the other
        // block; any other type hides both.
        helper
                .setText(R.id.coupon_score, "${item?.score}${mContext.getString(R.string.moc_coin)}")
                .setText(R.id.coupon_money, removeZero(item?.amount.toString()))
                .setText(R.id.coupon_conditions, item?.name)
                .setText(R.id.coupon_use, if (item?.state == 1) mContext.getString(R.string.purchase_limit_has_been_reached) else mContext.getString(R.string.exchange))
                .setTextColor(R.id.coupon_use, mContext.resources.getColor(
                        if (item?.state == 1) R.color.custom_gray else R.color.custom_white))
                .setText(R.id.coupon_limit, "${mContext.getString(R.string.purchase_limit)}：${item?.limitBuy}")
                .setGone(R.id.coupon_money_layout, item?.couponType == 0)
                .setGone(R.id.coupon_niubi, item?.couponType == 1)
        // The click is registered whatever the state, so the listener sees taps on coupons that
        // are at their limit too.
        helper.addOnClickListener(R.id.coupon_use)
    }
}
