/*
 * Binds each HistoryBrowse into a mine_item_want row: price, like count, collect state, a name
 * with status tags, and a rounded cover image. The tag list is rebuilt on every bind and handed to
 * TagTextView2 together with the name.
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
import com.dralania.mokeng.app.constant.MKTab
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.widget.TagTextView2

class WantAdapter(data: MutableList<HistoryBrowse>) : BaseQuickAdapter<HistoryBrowse, BaseViewHolder>(R.layout.mine_item_want, data) {

    override fun convert(helper: BaseViewHolder, item: HistoryBrowse) {
        helper.setText(R.id.history_item_price, CommonUtils.changTVsize(item.price))
        // The like count and collect icon appear only for type 2; other types hide them.
        helper.setGone(R.id.history_item_like, item.type != 2)
        helper.setText(R.id.history_item_like, mContext.getString(R.string.like_people, item.collNum))
        helper.setGone(R.id.history_item_coll, item.type != 2)
        // The icon shows as selected only when isColl is 1.
        helper.getView<ImageView>(R.id.history_item_coll).isSelected = item.isColl == 1

        val view = helper.getView<TagTextView2>(R.id.history_item_name)
        val name = item.name

        val list = mutableListOf<MKTab>()
        // A stockState of 1 replaces any state tag with SOLDOUT. States 9 and 10 add a tag only
        // when type is 4, and unlisted states add none.
        if (item.stockState == 1) {
            list.add(MKTab.SOLDOUT)
        } else {
            when (item.state) {
                0 -> list.add(MKTab.PRESELL)
                1 -> list.add(MKTab.SPOT)
                2 -> list.add(MKTab.TRANSFER)
                3 -> list.add(MKTab.RESERVE)
                4 -> list.add(MKTab.SECONDHAND)
                5 -> list.add(MKTab.BLINDBOX)
                6 -> list.add(MKTab.BOUNTY)
                8 -> list.add(MKTab.AUCTION)
                9 -> if (item.type == 4) list.add(MKTab.BUYDEMANDSPOT)
                10 -> if (item.type == 4) list.add(MKTab.BUYDEMANDTRANS)
            }
        }
        // VIP is appended after the state tag, so the list holds zero to two tags; state 9 with
        // type 2 and isSuperVip 1 yields only VIP.
        if (item.isSuperVip == 1) {
            list.add(MKTab.VIP)
        }
        view.setContentAndTag(name, list)

        GlideArms.with(mContext)
            .load(item.coverPic)
            .apply(RequestOptions()
                .transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.history_item_avatar))
        // Registering the collect icon sends its clicks to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.history_item_coll)
    }
}
