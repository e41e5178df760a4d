/*
 * Binds a TradingMyProduct cell that shows only its cover, requested at dp2px(80), centre-cropped
 * and then rounded to 8dp.
 */
package com.dralania.mokeng.module.trading.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.module.trading.bean.TradingMyProduct

class TradingPublishAdapter(data: MutableList<TradingMyProduct>) :
    BaseQuickAdapter<TradingMyProduct, BaseViewHolder>(R.layout.trading_item_publish1, data) {

    override fun convert(helper: BaseViewHolder, item: TradingMyProduct) {
        GlideArms.with(mContext)
            .load(item.coverPic)
            .apply(
                RequestOptions()
                    .override(dp2px(80))
                    .transform(CenterCrop(), RoundedCorners(dp2px(8)))
            )
            .into(helper.getView<ImageView>(R.id.trading_item_chujia_image))
        // The selection toggle reports taps to the host's OnItemChildClickListener. This adapter
        // keeps no selection state and draws none, so the host must update the data and rebind for
        // a change to show.
        helper.addOnClickListener(R.id.trading_item_chujia_selected)
    }
}
