/*
 * Fills one joined-auction row per AuctionMy item: name, bond, cover image, and a "self" marker
 * shown only when roleType is 1. The item's state then picks the price, time text and buttons.
 * Taps on the bidding button reach the adapter's child-click listener.
 */
package com.dralania.mokeng.module.auction.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.TimeUtils

class AuctionListJoinAdapter(data: List<AuctionMy>) : BaseQuickAdapter<AuctionMy, BaseViewHolder>
(R.layout.auction_item_join, data) {
    override fun convert(helper: BaseViewHolder, item: AuctionMy) {
        // setGone shows the view when its flag is true and removes it when false, so
        // auction_my_self appears only for roleType 1.
        helper.setText(R.id.auction_my_name, item.name)
                .setText(R.id.auction_my_bond, mContext.getString(R.string.auction_bond_unit1, item.bondPrice
                        .toString()
                        .removeZero()))
                .setGone(R.id.auction_my_self, item.roleType == 1)
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.auction_my_pic))
        // Only states 0 and 1 change the buttons, price and time views. Any other state leaves
        // them as they are.
        when (item.state) {
            // Not started: both buttons are gone, and the row shows the start price and the
            // estimated start time.
            0      -> {
                //  0进行中（未开始）
                helper.setGone(R.id.auction_my_btn_bidding, false)
                        .setGone(R.id.auction_my_btn_bond, false)
                        .setText(R.id.auction_my_price_pre, R.string.auction_starting_price_unit)
                        .setText(R.id.auction_my_price, item.startPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.estimated_start_time, TimeUtils
                                .date2String(TimeUtils.string2Date(item.startTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
            // Started: the bidding button shows only when roleType is not 1, and the row shows the
            // current price and the estimated end time.
            1      -> {
                //   1进行中（已开始）
                helper.setGone(R.id.auction_my_btn_bidding, item.roleType != 1)
                        .setGone(R.id.auction_my_btn_bond, false)
                        .setText(R.id.auction_my_price_pre, R.string.price_now_unit)
                        .setText(R.id.auction_my_price, item.nowPrice.toString().removeZero())
                        .setText(R.id.auction_my_time, mContext.getString(R.string.estimated_end_time, TimeUtils
                                .date2String(TimeUtils.string2Date(item.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm")))
            }
        }
        // Registered for every row, whichever state set the button's visibility.
        helper.addOnClickListener(R.id.auction_my_btn_bidding)
    }
}
