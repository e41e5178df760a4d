/*
 * Binds each BannerInfo to one banner item by loading its imgUrl into the item's ImageView;
 * BaseQuickAdapter calls convert once for every row it shows.
 */
package com.dralania.mokeng.module.main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.dp2px

class TangramHorizontalRectangleBannerAdapter(data: MutableList<BannerInfo>) :
        BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.tangram_horizontal_rectangle_banner_item, data) {
    override fun convert(helper: BaseViewHolder, item: BannerInfo) {

        // The override asks Glide for a bitmap of 312 by 118 (each passed through dp2px) rather
        // than one sized from the ImageView.
        GlideArms.with(mContext).load(item.imgUrl)
                .override(312.dp2px(), 118.dp2px())
                .into(helper.getView<View>(R.id.tangram_rectangle_image) as ImageView);
    }
}
