/*
 * Binds each VitalityInfo to a vitality_item row. Each row shows the name, SKU and stock, then a
 * price: type 0 uses the reserve price with a deposit prefix, and other types use the regular
 * price with ¥. Below that come a state line, a countdown, helper avatars, an animated score and a
 * buy button, whose label and progress follow the same type and state. convert resets and rewrites
 * the state-dependent views on every call because rows are recycled. leftTime formats the
 * countdown and is called from convert.
 */
package com.dralania.mokeng.module.vitality

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.VitalityInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.widget.ProgressButton
import com.dralania.mokeng.widget.RiseNumberTextView
import com.dralania.mokeng.widget.avatarview.AvatarFlowLayout

import java.math.BigDecimal
import java.util.Locale

class VitalityAdapter(
        data: MutableList<VitalityInfo>
) : BaseQuickAdapter<VitalityInfo, BaseViewHolder>(R.layout.vitality_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: VitalityInfo) {
        helper.setText(R.id.vitality_item_name, item.pName)
            .setText(R.id.vitality_item_sku, item.skuProperties)
            .setText(R.id.vitality_item_stock, mContext.getString(R.string.left) + ":" + item.stock)
            .setText(R.id.vitality_item_price_pre, if (item.type == 0) mContext.getString(R.string.deposit_unit) else "¥")
            .setText(
                R.id.vitality_item_price, CommonUtils.changTVsize(
                    String.format(
                        Locale.getDefault(),
                        "%.2f",
                        if (item.type == 0) item.reservePrice else item.price
                    ), false
                )
            )
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.vitality_item_pic))
        // setGone here takes a show flag: true makes the view visible and false hides it, so the
        // supplement line appears only for type 0.
        helper.setGone(R.id.vitality_item_supplement, item.type == 0)
            .setText(
                R.id.vitality_item_supplement,
                "${mContext.getString(R.string.supplement_payment)}：¥${item.supplementPrice}"
            )

        // Clears the strike-through that the state 2/3 branch below may have set on a recycled
        // row; without this a reused view would keep the line through the price.
        helper.getView<TextView>(R.id.vitality_item_price).paint.flags = 0

        // Branch order matters: the type 3 cases come first, so a type 3 item in state 0 gets the
        // reserved-quota text, not the discount text, while a type 3 item in state 2 falls through
        // to the discounted branch.
        when {
            item.type == 3 && (item.state == 0) -> {
                helper.setGone(R.id.vitality_item_state, true)
                helper.setText(R.id.vitality_item_state, mContext.getString(R.string.mission_complete_get_reserved_quota))
                helper.setTextColor(R.id.vitality_item_state, mContext.resources.getColor(R.color.custom_red))
            }

            item.type == 3 && (item.state == 1) -> {
                helper.setGone(R.id.vitality_item_state, true)
                helper.setText(R.id.vitality_item_state, mContext.getString(R.string.got_reserved_quota))
                helper.setTextColor(R.id.vitality_item_state, mContext.resources.getColor(R.color.custom_yellow))
            }

            item.state == 0 -> {
                helper.setGone(R.id.vitality_item_state, true);
                helper.setText(R.id.vitality_item_state, mContext.getString(R.string.mission_complete_can_be_discounted, item.discountPrice.toString()));
                helper.setTextColor(R.id.vitality_item_state, mContext.resources.getColor(R.color.custom_red));
            }

            (item.state == 2 || item.state == 3) -> {
                // In states 2 and 3 the full price is struck through next to the discounted text.
                helper.getView<TextView>(R.id.vitality_item_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                helper.setGone(R.id.vitality_item_state, true);
                helper.setText(R.id.vitality_item_state, mContext.getString(R.string.mission_complete_discounted, item.discountPrice.toString()));
                helper.setTextColor(R.id.vitality_item_state, mContext.resources.getColor(R.color.custom_yellow));
            }

            else -> helper.setGone(R.id.vitality_item_state, false);
        }

        // overTimestamp is compared in seconds against currentTimeMillis / 1000. A null timestamp
        // becomes 0, so the countdown is hidden; it is also hidden once state is 3.
        helper.setGone(R.id.vitality_item_left_time, ((item.overTimestamp?.toLong() ?: 0L) > System.currentTimeMillis() / 1000) && item.state != 3)
            .setText(R.id.vitality_item_left_time, mContext.getString(R.string.left) + leftTime(item.overTimestamp?.toLong() ?: 0L))
            .setGone(R.id.vitality_item_avatar_layout, !item.helpUsers.isNullOrEmpty())
            .setGone(R.id.vitality_item_detail_tips, !item.helpUsers.isNullOrEmpty())
        helper.getView<AvatarFlowLayout>(R.id.vitality_item_avatar_layout).apply {
            // The animation and avatar URLs run only for a non-null helpUsers; an empty list still
            // gets them, but setGone above has hidden the layout.
            item.helpUsers?.let {
                this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vitality_avatar_anim))
                this.setUrls(it)
            }
        }
        // Animates the score text from oldScore to nowScore each time the row is bound.
        helper.getView<RiseNumberTextView>(R.id.vitality_item_score).apply {
            this.setFromNumber(item.oldScore)
                .withNumber(item.nowScore)
                .start()
        }
        helper.setText(R.id.vitality_item_score_total, "/" + item.totalScore)
        // The sale-off overlay shows when the deadline has passed or stock is 0; a null timestamp
        // counts as 0 and therefore as passed.
        helper.setGone(R.id.vitality_item_sale_off, (item.overTimestamp?.toLong() ?: 0L) < System.currentTimeMillis() / 1000 || item.stock == 0)
            .setGone(R.id.vitality_item_sale_off_text, (item.overTimestamp?.toLong() ?: 0L) < System.currentTimeMillis() / 1000 || item.stock == 0)

        val btn = helper.getView<ProgressButton>(R.id.vitality_item_activation_code)

        // Label priority: state 3 first, then type 3 (gained or reserve), then state 2 with the
        // discounted price, then the plain price for the item's type.
        when {
            item.state == 3 -> btn.text = mContext.getString(R.string.bought)
            item.type == 3 -> {
                if (item.state == 1)
                    btn.text = mContext.getString(R.string.gained)
                else
                    btn.text = mContext.getString(R.string.reserve)
            }
            item.state == 2 -> {
                if (item.type == 0)
                    // Subtracts with BigDecimal built from the decimal strings, so 0.3 minus 0.1
                    // gives 0.2 rather than the double result 0.19999999999999998.
                    btn.text =
                        "¥${removeZero(BigDecimal(item.reservePrice.toString()).subtract(BigDecimal(item.discountPrice.toString())).toString())}${mContext.getString(
                            R.string.buy
                        )}"
                else
                    btn.text =
                        "¥${removeZero(BigDecimal(item.price.toString()).subtract(BigDecimal(item.discountPrice.toString())).toString())}${mContext.getString(
                            R.string.buy
                        )}"
            }
            item.type == 0 -> btn.text = "¥${removeZero(item.reservePrice.toString())}${mContext.getString(R.string.buy)}"
            else -> btn.text = "¥${removeZero(item.price.toString())}${mContext.getString(R.string.buy)}"
        }

        // States 1 and 3 show an empty bar. Other states animate progress from oldScore to
        // nowScore over 600 ms against a max of totalScore; for example, 30 to 60 of 100 fills
        // from 30% to 60%.
        when (item.state) {
            1, 3 -> btn.progress = 0
            else -> {
                btn.max = item.totalScore
                val animator = ValueAnimator.ofInt(item.oldScore, item.nowScore)
                animator.duration = 600
                animator.addUpdateListener {
                    btn.progress = it.animatedValue as Int
                }
                animator.start()
            }
        }

        // Registers these child views so their clicks reach the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.vitality_item_activation_code, R.id.vitality_item_no_activation_code, R.id.vitality_item_detail_tips)
    }

    /**
     * Takes an end time in epoch seconds and returns the time remaining. It is empty when the time
     * has passed. Above 86400 s it gives whole days followed by 天; otherwise it gives hours and
     * minutes with 时 and 分. Exactly 86400 s is not more than a day, so it gives 24时0分; 90061 s
     * gives 1天; 5400 s gives 1时30分.
     */
    fun leftTime(overTime: Long): String {
        var time = overTime - System.currentTimeMillis() / 1000
        if (time < 0) return ""
        if (time > 60 * 60 * 24)
            return "${time / (60 * 60 * 24 * 1)}天"
        else {
            return "${time / (60 * 60)}时${(time % (60 * 60)) / 60}分"
        }

    }

}
