/*
 * Binds one blind-box banner thumbnail per row. isSelect decides whether the indicator shows, and
 * stock decides both the sold-out mark and how the image is drawn.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxBanner
import com.dralania.mokeng.app.utils.BlackWhiteTransformation
import com.bumptech.glide.request.RequestOptions

class BlindBoxBannerAdapter(data: MutableList<BlindBoxBanner>) : BaseQuickAdapter<BlindBoxBanner, BaseViewHolder>(R.layout.blindbox_banner_item, data) {

    /**
     * In this library's setGone, true shows the view and false hides it as GONE. So the indicator
     * appears only for the selected item, and the sold-out mark appears only when stock is exactly
     * 0.
     */
    override fun convert(holder: BaseViewHolder, item: BlindBoxBanner) {
        holder.setGone(R.id.blindbox_detail_banner_item_indicator, item.isSelect)
                .setGone(R.id.blindbox_detail_banner_item_sell_out,item.stock == 0)
        if(item.stock>0){
            GlideArms.with(mContext)
                    .load(item.imgUrl)
                    .error(R.mipmap.img_error_square)
                    .into(holder.getView(R.id.blindbox_detail_banner_item_image))
        }else{
            // Any stock not above 0 loads the same URL through BlackWhiteTransformation. Both
            // branches fall back to img_error_square if loading fails.
            GlideArms.with(mContext)
                    .load(item.imgUrl)
                    .error(R.mipmap.img_error_square)
                    .apply(RequestOptions.bitmapTransform(BlackWhiteTransformation()))
                    .into(holder.getView(R.id.blindbox_detail_banner_item_image))
        }

    }
}
