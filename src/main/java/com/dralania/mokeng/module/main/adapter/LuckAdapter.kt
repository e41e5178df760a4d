/*
 * Binds each LuckInfo to a luck_item row. The row shows the price, a stock label in the form
 * "left：current/total", a cover image cropped to a fixed banner size with rounded corners, and a
 * progress bar whose value comes from the stock ratio. BaseQuickAdapter calls convert for every
 * row it binds.
 */
package com.dralania.mokeng.module.main.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.widget.strapprogress.BootstrapProgressBar

class LuckAdapter(data: List<LuckInfo>) : BaseQuickAdapter<LuckInfo, BaseViewHolder>(R.layout.luck_item, data) {
    override fun convert(helper: BaseViewHolder, item: LuckInfo) {
        helper.setText(R.id.luck_item_price, item.presentPrice.toString().removeZero())
                .setText(R.id.luck_item_stock, "${mContext.getString(R.string.left)}：${item.totalStock}/${item.totalStockAll}")
        // The image is requested at dp2px(357) by dp2px(153). It is then center-cropped to fill
        // that box and its corners are rounded with an 8 dp radius, in that order, so the rounding
        // applies to the cropped edges.
        GlideArms.with(mContext)
                .load(item.coverPic)
                .apply(RequestOptions()
                        .override(dp2px(357), dp2px(153))
                        .transform(CenterCrop()
                                , RoundedCorners(dp2px(8))))
                .into(helper.getView<ImageView>(R.id.luck_item_pic))
        // This is a whole percentage using integer division: totalStock 7 of totalStockAll 30
        // gives 700 / 30 = 23. A zero total falls back to 0 instead of throwing on division by
        // zero.
        helper.getView<BootstrapProgressBar>(R.id.luck_item_progress)
                .setProgress(if (item.totalStockAll != 0) (item.totalStock * 100) / item.totalStockAll else 0)
    }
}
