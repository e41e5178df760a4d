/*
 * Binds each LuckInfo search result into a luck_item_search row. The price and the HTML-rendered
 * name go to text views, and Glide loads the cover picture into the image view.
 */
package com.dralania.mokeng.module.home.adapter

import android.text.Html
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

class SearchLuckAdapter(data: List<LuckInfo>) : BaseQuickAdapter<LuckInfo, BaseViewHolder>(R.layout.luck_item_search, data) {

    override fun convert(helper: BaseViewHolder, item: LuckInfo) {
        // The price is turned into a string and passed through removeZero before it is shown; a
        // null name renders as empty text instead of failing.
        helper.setText(R.id.luck_item_price, removeZero(item.presentPrice.toString()))
                .setText(R.id.luck_item_name, Html.fromHtml(item.name ?: ""))
        GlideArms.with(mContext).load(item.coverPic)
                .apply(RequestOptions().override(dp2px(357), dp2px(153))
                        .transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(helper.getView<ImageView>(R.id.luck_item_pic))
    }
}
