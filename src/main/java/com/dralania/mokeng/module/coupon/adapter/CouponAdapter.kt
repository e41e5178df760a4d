/*
 * Binds each CouponInfo into a coupon row showing the amount with two decimals, the name, an
 * expiry line prefixed with a dot, and an intro line. Taps on coupon_use reach the adapter's child
 * click listener.
 */
package com.dralania.mokeng.module.coupon.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CouponInfo
import com.dralania.mokeng.app.utils.CommonUtils
import java.util.Locale

class CouponAdapter(data: MutableList<CouponInfo>) : BaseQuickAdapter<CouponInfo, BaseViewHolder>(
    R.layout.mine_coupon_item, data) {

    override fun convert(helper: BaseViewHolder, item: CouponInfo) {
        // The amount uses the device locale, so 5.0 shows as "5.00" in English but "5,00" in
        // German. The intro row is visible only when intro is non-empty.
        helper.setText(R.id.coupon_amount, CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", item.amount)))
            .setText(R.id.coupon_type, item.couponName)
            .setText(R.id.coupon_time, "\u00b7${mContext.getString(R.string.effective_date_to)} ${item.endTimeStr}")
            .setText(R.id.coupon_threshold_amount, item.intro)
            .setGone(R.id.coupon_threshold_amount, !TextUtils.isEmpty(item.intro))
            .addOnClickListener(R.id.coupon_use)
    }

}
