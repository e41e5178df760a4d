/*
 * Binds one big-prize news entry for each AlliancePrizeBig.AlliancePrizeBigItem. It shows the
 * alliance name, a round and pit-number line, the alliance avatar and the prize picture. Only the
 * avatar reports child clicks to the host.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeBig

class GameNewsAdapter(data: List<AlliancePrizeBig.AlliancePrizeBigItem>) : BaseQuickAdapter<AlliancePrizeBig.AlliancePrizeBigItem, BaseViewHolder>(R.layout.game_news_item, data) {
    override fun convert(helper: BaseViewHolder, item: AlliancePrizeBig.AlliancePrizeBigItem) {
        helper?.setText(R.id.game_news_item_name, item?.unionName)
        // With matchNum 5 and bigPitNum 3, this reads "第5期：3".
        helper?.setText(R.id.game_news_item_num, "第${item?.matchNum}期：${item?.bigPitNum}")
        // The override is applied straight on the request with no crop or rounding, unlike the
        // prize image below.
        GlideArms.with(mContext).load(item?.unionAvatar).override(dp2px(44)).into(helper?.getView<ImageView>(R.id.game_news_item_avatar)!!)
        // The prize picture is cropped and rounded by dp2px(12) at an override of dp2px(64).
        GlideArms.with(mContext).load(item?.bigPrizeImg).apply(RequestOptions().override(dp2px(64)).transform(CenterCrop(),RoundedCorners(dp2px(12)))).into(helper?.getView<ImageView>(R.id.game_news_item_prize)!!)

        // Only the avatar is registered, so taps elsewhere go to the adapter's item click.
        helper.addOnClickListener(R.id.game_news_item_avatar)
    }
}
