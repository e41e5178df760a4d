/*
 * Binds each IpClassify to a product_item_proto_tab row with its name and its imgUrl image. An
 * optional adapter-wide size, set through setImageSize, resizes the icon view before the image
 * loads. Without it, the layout's own icon size stays.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TangramIconText
import com.dralania.mokeng.app.data.entity.newversion.IpClassify
import com.dralania.mokeng.app.dp2px

class IpClassifyAdapter(data:MutableList<IpClassify>):BaseQuickAdapter<IpClassify, BaseViewHolder>(R.layout.product_item_proto_tab,data) {
    /**
     * One size shared by every row; null means no resize.
     */
    private var imageSize: TangramIconText.ImageSize? = null
    override fun convert(helper: BaseViewHolder, item: IpClassify) {
        helper.setText(R.id.tangram_icontext_text,item.name)
        // The !! calls are needed because a mutable property cannot be smart-cast. Both sides must
        // be positive: a size of 0 by 40 is ignored, while 30 by 30 becomes 30dp in pixels on each
        // side.
        if (imageSize != null) {
            if (imageSize!!.width > 0 && imageSize!!.height > 0) {
                val imageView = helper.getView<ImageView>(R.id.tangram_icontext_icon)
                val layoutParams = imageView.layoutParams
                layoutParams.width = imageSize!!.width.dp2px()
                layoutParams.height = imageSize!!.height.dp2px()
                imageView.layoutParams = layoutParams
            }
        }
        GlideArms.with(mContext).load(item.imgUrl)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(8.dp2px())
                )
            ).into(helper.getView<ImageView>(R.id.tangram_icontext_icon))
    }

    /**
     * Nothing is refreshed here, so rows already bound keep their old icon size until they are
     * bound again.
     */
    fun setImageSize(imageSize: TangramIconText.ImageSize?) {
        this.imageSize = imageSize
    }
}
