/*
 * Binds MuseumProduct items into a two-column style grid cell showing the price, name and intro
 * text. Before loading the cover, convert sizes the image view from the product's cover
 * dimensions. Each cover is mPhotoWidth wide and keeps its aspect ratio up to a height cap.
 * Missing dimensions fall back to a square cell.
 */
package com.dralania.mokeng.module.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class MuseumStoreAdapter(data: List<MuseumProduct>) : BaseQuickAdapter<MuseumProduct, BaseViewHolder>(R.layout.museum_store_item, data) {

    /**
     * Half the screen width minus 12 dp, computed lazily on first bind and then reused for the
     * adapter's lifetime. For example, a 1080 px screen where dp2px(12) is 36 gives 540 - 36 =
     * 504.
     */
    private val mPhotoWidth: Int by lazy { (ArmsUtils.getScreenWidth(mContext)) / 2 - dp2px(12) }
    override fun convert(helper: BaseViewHolder, item: MuseumProduct) {
        helper.setText(R.id.museum_store_item_price, item.price.toString().removeZero())
        helper.setText(R.id.museum_store_item_content, item.name)
        helper.setText(R.id.museum_store_item_intro, item.intro)
        val pic = helper.getView<ImageView>(R.id.museum_store_item_pic)
        // Only positive cover sizes are used for scaling, because a zero coverWidth would divide
        // by zero below. In every other case the view becomes a square of mPhotoWidth.
        if (item.coverHeight > 0 && item.coverWidth > 0) {
            if (mPhotoWidth > 0) {
                pic.layoutParams.width = mPhotoWidth
                // The height keeps the cover's ratio using integer math, then is capped. With
                // width 504 and a 600x800 cover, 504 * 800 / 600 = 672, which is then limited to
                // dp2px(220).
                pic.layoutParams.height = (mPhotoWidth * item.coverHeight / item.coverWidth).coerceAtMost(dp2px(220))
            } else {
                pic.layoutParams.width = mPhotoWidth
                pic.layoutParams.height = mPhotoWidth
            }
        } else {
            pic.layoutParams.width = mPhotoWidth
            pic.layoutParams.height = mPhotoWidth
        }
        // While the full image loads, Glide first shows a 10%-size thumbnail and the placeholder
        // drawable.
        GlideArms.with(mContext).load(item.coverPic)
                .thumbnail(0.1f)
                .placeholder(R.drawable.shape_c_eeeeee_8)
                .into(helper.getView<ImageView>(R.id.museum_store_item_pic))
    }
}
