/*
 * Binds each product of a feed item into the horizontal strip row, setting its name and loading
 * its cover with center crop and 4 dp rounded corners. Item clicks are wired by whoever creates
 * the adapter, not here.
 */
package com.dralania.mokeng.module.tiktok

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px

class TitTokProductAdapter(data: List<InteractionInfo.InteractionProduct>)
    : BaseQuickAdapter<InteractionInfo.InteractionProduct, BaseViewHolder>(R.layout.tiktok_item_product, data) {

    override fun convert(helper: BaseViewHolder, item: InteractionInfo.InteractionProduct) {
        helper.setText(R.id.interaction_tiktok_item_product_name, item.name)
        // Separate placeholder and error images mean a loading cover and a failed cover look
        // different.
        GlideArms.with(mContext)
                .load(item.coverPic)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.interaction_tiktok_item_product_avatar))
    }

}
