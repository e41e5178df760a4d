/*
 * Binds each CouponInfo into a selectable coupon row with the same fields as the plain list. The
 * row is dimmed to 60% opacity unless canUse is 1, and coupon_use holds a checkbox image that
 * follows isSelected.
 */
package com.dralania.mokeng.module.coupon.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CouponInfo
import com.dralania.mokeng.app.utils.CommonUtils
import java.util.Locale

class CouponAdapter1(data: MutableList<CouponInfo>) : BaseQuickAdapter<CouponInfo, BaseViewHolder>(R.layout.mine_coupon_item1, data) {

    override fun convert(helper: BaseViewHolder, item: CouponInfo) {
        // Any canUse other than 1, including 0 or unexpected codes, dims the row to 0.6.
        helper.setText(R.id.coupon_amount, CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", item.amount)))
                .setText(R.id.coupon_type, item.couponName)
                .setText(R.id.coupon_time, "\u00b7${mContext.getString(R.string.effective_date_to)} ${item.endTimeStr}")
                .setText(R.id.coupon_threshold_amount, item.intro)
                .setAlpha(R.id.coupon_root, if (item.canUse == 1) 1f else 0.6f)
                .setGone(R.id.coupon_threshold_amount, !TextUtils.isEmpty(item.intro))
        // No click listener is added here. The icon only mirrors isSelected at bind time, so a
        // change shows only after the row is rebound.
        GlideArms.with(mContext).load(if (item.isSelected) R.mipmap.ic_select_box_sel_yhq else R.mipmap.ic_select_box_nor_yhq).into(helper.getView<ImageView>(R.id.coupon_use))
    }

}
