/*
 * Shows each tab as a name and a cover picture. Glide center-crops the cover and then rounds its
 * corners by 8dp. No override is set, so the image is sized to its target view.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.TabInfo
import com.dralania.mokeng.app.dp2px

class TabAdapter(data: MutableList<TabInfo>) : BaseQuickAdapter<TabInfo, BaseViewHolder>(R.layout.product_item_proto_tab, data) {

    override fun convert(helper: BaseViewHolder, item: TabInfo) {
        helper.setText(R.id.tangram_icontext_text,item.name)
        // Nothing else on the item is set, so these two calls fully rebind a recycled row.
        GlideArms.with(mContext).load(item.coverPic).apply(
            RequestOptions()
                .transform(CenterCrop(),RoundedCorners(dp2px(8)))).into(helper.getView(R.id.tangram_icontext_icon))
    }
}
