/*
 * Shows the image of each entry, drawn either as is or through BlackWhiteTransformation according
 * to the isGet flag.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxExist
import com.dralania.mokeng.app.utils.BlackWhiteTransformation

class BlindBoxHaveAdapter(data: MutableList<BlindBoxExist>) : BaseQuickAdapter<BlindBoxExist, BaseViewHolder>(R.layout.blindbox_hava_item, data) {

    override fun convert(holder: BaseViewHolder, item: BlindBoxExist) {
        // Only the exact value 1 takes the plain branch; 0 and every other number take the
        // transformed branch. Neither branch sets an error placeholder.
        if(item.isGet == 1){
            GlideArms.with(mContext)
                    .load(item.imgUrl)
                    .into(holder.getView(R.id.blindbox_detail_have_item_image))
        }else{
            GlideArms.with(mContext)
                    .load(item.imgUrl)
                    .apply(RequestOptions.bitmapTransform(BlackWhiteTransformation()))
                    .into(holder.getView(R.id.blindbox_detail_have_item_image))
        }
    }
}
