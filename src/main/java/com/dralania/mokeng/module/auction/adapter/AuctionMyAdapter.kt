/*
 * Binds each AuctionMy entry into a row of the user's own auctions: name, bond, cover image, then
 * a switch on item.state that picks which of the two action buttons show, which price label and
 * value appear, and which time caption is written. roleType, and in state 3 also orderState,
 * refine that choice. Both buttons are registered as child-click targets, so taps reach the
 * adapter's item-child click listener, which tells them apart by view id.
 */
package com.dralania.mokeng.module.auction.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.app.utils.TimeUtils

class AuctionMyAdapter(data: List<AuctionMy>) : BaseQuickAdapter<AuctionMy, BaseViewHolder>(R.layout.auction_item_my, data) {

    /**
     * Runs on every bind, including rebinds of recycled row views. In this adapter library
     * setGone(id, true) shows a view and setGone(id, false) makes it gone.
     */
    override fun convert(helper: BaseViewHolder, item: AuctionMy) {
        helper.setText(R.id.auction_my_name, item.name)
                .setText(R.id.auction_my_bond, mContext.getString(R.string.auction_bond_unit1, item.bondPrice.toString().removeZero()))

        // Glide replaces any earlier request on the recycled ImageView, so a fast scroll does not
        // leave another row's cover behind.
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.auction_my_pic))

        // A state outside 0 to 6 matches no branch, so the buttons, price and time keep whatever
        // the view held before.
        when (item.state) {
            // Both buttons hidden and the starting price shown. With roleType 1 the caption is the
            // estimated end time from endTime, otherwise the estimated start time from startTime.
            // Either way the string is parsed as yyyy-MM-dd HH:mm:ss and re-rendered as month,
            // day, hour and minute.
            0 -> {
                helper.setGone(R.id.auction_my_btn_bidding, false)
                        .setGone(R.id.auction_my_btn_bond, false)
                        .setText(R.id.auction_my_price_pre, R.string.auction_starting_price_unit)
                        .setText(R.id.auction_my_price, item.startPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(if (item.roleType == 1) R.string.estimated_end_time else R.string.estimated_start_time,
                                TimeUtils.date2String(TimeUtils.string2Date(if (item.roleType == 1) item.endTime else item.startTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            1 -> {
                // The bidding button is shown only when roleType is not 1, with the go-bid label
                // on the red background (a recycled state 3 or 5 row carries another label).
                helper.setGone(R.id.auction_my_btn_bidding, item.roleType != 1)
                        .setGone(R.id.auction_my_btn_bond, false)
                        .setText(R.id.auction_my_btn_bidding, R.string.go_bid)
                        .setBackgroundRes(R.id.auction_my_btn_bidding, R.drawable.shape_c_dd1a1a_22)
                        .setText(R.id.auction_my_price_pre, R.string.price_now_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.estimated_end_time,
                                TimeUtils.date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            // The bond button appears unless roleType is 1. The current price and its label turn
            // gray, and the caption uses the ended-time string.
            2 -> {
                helper.setGone(R.id.auction_my_btn_bidding, false)
                        .setGone(R.id.auction_my_btn_bond, item.roleType != 1)
                        .setTextColor(R.id.auction_my_price, mContext.resources.getColor(R.color.custom_gray))
                        .setTextColor(R.id.auction_my_price_pre, mContext.resources.getColor(R.color.custom_gray))
                        .setText(R.id.auction_my_price_pre, R.string.price_now_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.time_end,
                                TimeUtils.date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            3 -> {
                // With orderState 2 only the bond button shows. Otherwise the bidding button shows
                // and is labelled buy on red for orderState 1, a fixed timed-out text on gray for
                // 3, and an empty label on gray for any other value.
                helper.setGone(R.id.auction_my_btn_bidding, item.orderState != 2)
                        .setGone(R.id.auction_my_btn_bond, item.orderState == 2)
                        .setText(R.id.auction_my_btn_bidding, if (item.orderState == 1) mContext.getString(R.string.buy) else if (item.orderState == 3) "已超时" else "")
                        .setBackgroundRes(R.id.auction_my_btn_bidding, if (item.orderState == 1) R.drawable.shape_c_dd1a1a_22 else R.drawable.shape_c_c5c5c5_22)
                        .setTextColor(R.id.auction_my_price, mContext.resources.getColor(R.color.custom_red))
                        .setTextColor(R.id.auction_my_price_pre, mContext.resources.getColor(R.color.custom_red))
                        .setText(R.id.auction_my_price_pre, R.string.transaction_price_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.time_end,
                                TimeUtils.date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            // Both buttons are hidden as in state 0, but the current price and the ended-time
            // caption are shown.
            4 -> {
                helper.setGone(R.id.auction_my_btn_bidding, false)
                        .setGone(R.id.auction_my_btn_bond, false)
                        .setText(R.id.auction_my_price_pre, R.string.price_now_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.time_end,
                                TimeUtils.date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            5 -> {
                // Only the bidding button shows, relabelled delivery, and the transaction price is
                // drawn in red.
                helper.setGone(R.id.auction_my_btn_bidding, true)
                        .setGone(R.id.auction_my_btn_bond, false)
                        .setText(R.id.auction_my_btn_bidding, R.string.delivery)
                        .setTextColor(R.id.auction_my_price, mContext.resources.getColor(R.color.custom_red))
                        .setTextColor(R.id.auction_my_price_pre, mContext.resources.getColor(R.color.custom_red))
                        .setText(R.id.auction_my_price_pre, R.string.transaction_price_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.time_end,
                                TimeUtils.date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            6 -> {
                // Only the bond button shows, with the transaction price and its label in red.
                helper.setGone(R.id.auction_my_btn_bidding, false)
                        .setGone(R.id.auction_my_btn_bond, true)
                        .setTextColor(R.id.auction_my_price, mContext.resources.getColor(R.color.custom_red))
                        .setTextColor(R.id.auction_my_price_pre, mContext.resources.getColor(R.color.custom_red))
                        .setText(R.id.auction_my_price_pre, R.string.transaction_price_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.time_end,
                                TimeUtils.date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
        }
        // Both ids are registered whatever their visibility. A gone button gets no taps, so only a
        // visible one can fire the click callback.
        helper.addOnClickListener(R.id.auction_my_btn_bidding, R.id.auction_my_btn_bond)
    }
}
