/*
 * Binds a TradingMyProduct cell: a cover image plus a selected overlay, an in-transfer marker and
 * a stock label, each driven by one of the item's fields. Selection itself is decided elsewhere;
 * this adapter only reads item.selected.
 */
package com.dralania.mokeng.module.trading.adapter

import android.view.View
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

class TradingMyProductAdapter(data: MutableList<TradingMyProduct>) :
    BaseQuickAdapter<TradingMyProduct, BaseViewHolder>(R.layout.trading_item_chujia, data) {

    override fun convert(helper: BaseViewHolder, item: TradingMyProduct) {
        helper.setGone(R.id.trading_item_chujia_selected, item.selected)
        helper.setGone(R.id.trading_item_chujia_ing, item.isTransfer == 1)
        // The label is hidden for state 2. State 1 reads "现货" with the selected look, and any
        // other state reads "预定".
        helper.setGone(R.id.trading_item_chujia_label, item.state != 2)
        helper.getView<View>(R.id.trading_item_chujia_label).isSelected = item.state == 1
        helper.setText(
            R.id.trading_item_chujia_label,
            if (item.state == 1) "现货" else "预定"
        )
        // The cover is requested at dp2px(106), then centre-cropped and given 8dp rounded corners,
        // in that order.
        GlideArms.with(mContext)
            .load(item.coverPic)
            .apply(
                RequestOptions()
                    .override(dp2px(106))
                    .transform(CenterCrop(), RoundedCorners(dp2px(8)))
            )
            .into(helper.getView<ImageView>(R.id.trading_item_chujia_image))
    }
}
