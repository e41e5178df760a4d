/*
 * Binds each browsing-history entry to a row. Date labels and the divider line depend on the
 * entry's first and last flags, and price and like count are filled in. The name view gets a tag
 * list built from stock state, sale state and VIP flag. The cover is loaded with Glide, and taps
 * on the collect icon go to the adapter's child-click listener.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.constant.MKTab
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.widget.TagTextView2

/**
 * 历史记录适配器
 */
class HistoryAdapter(data: MutableList<HistoryBrowse>) : BaseQuickAdapter<HistoryBrowse, BaseViewHolder>(R.layout.mine_item_history, data) {

    override fun convert(helper: BaseViewHolder, item: HistoryBrowse) {
        // In this adapter library setGone(id, visible) shows the view when the flag is true and
        // hides it otherwise. Day and month show only on an entry flagged first, the line is
        // hidden on the last entry, and the like count and collect icon appear only for type 2.
        helper.setText(R.id.history_item_day, item.day)
                .setText(R.id.history_item_month, item.month)
                .setGone(R.id.history_item_day, item.firstFlag)
                .setGone(R.id.history_item_month, item.firstFlag)
                .setGone(R.id.history_item_line, !item.lastFlag)
                .setText(R.id.history_item_price, CommonUtils.changTVsize(item.price))
                .setGone(R.id.history_item_like, item.type != 2)
                .setText(R.id.history_item_like, mContext.getString(R.string.like_people, item.collNum))
                .setGone(R.id.history_item_coll, item.type != 2)
        helper.getView<ImageView>(R.id.history_item_coll).isSelected = item.isColl == 1
        helper.getView<TagTextView2>(R.id.history_item_name).apply {
            val name = item.name
            val list = mutableListOf<MKTab>()
            // When stockState is 1, the sold-out tag replaces any state tag. States 9 and 10 add a
            // tag only for type 4, and states not listed add none.
            if (item.stockState == 1) list.add(MKTab.SOLDOUT)//售完
            else {
                when (item.state) {
                    0 -> list.add(MKTab.PRESELL)//预售
                    1 -> list.add(MKTab.SPOT)//现货
                    2 -> list.add(MKTab.TRANSFER)//转卖
                    3 -> list.add(MKTab.RESERVE)//预定
                    4 -> list.add(MKTab.SECONDHAND)//二手
                    5 -> list.add(MKTab.BLINDBOX)//盲盒
                    6 -> list.add(MKTab.BOUNTY)//悬赏
                    8 -> list.add(MKTab.AUCTION)//拍卖
                    9 -> {
                        if (item.type == 4) list.add(MKTab.BUYDEMANDSPOT)//求购
                    }
                    10 -> {
                        if (item.type == 4) list.add(MKTab.BUYDEMANDTRANS)
                    }
                    11 -> list.add(MKTab.MOLI)
                }
            }
            // The VIP tag always comes after the state tag, so the list holds at most two tags.
            if (item.isSuperVip == 1) list.add(MKTab.VIP)//超级vip
            setContentAndTag(name, list)
        }
        // CenterCrop runs before RoundedCorners, so the 4dp corners are cut on the cropped bitmap.
        GlideArms.with(mContext).load(item.coverPic).apply(
                RequestOptions()
                        .transform(CenterCrop()
                                , RoundedCorners(4.dp2px()))
        ).into(helper.getView(R.id.history_item_avatar))
        helper.addOnClickListener(R.id.history_item_coll)
    }

}
