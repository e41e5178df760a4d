/*
 * Lays out museum products in a two-column grid. Each row shows price, name and intro, and a cover
 * image sized from the product's cover dimensions. The lazily computed column width mPhotoWidth is
 * shared by every bind.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import kotlin.math.min

class BackpackModelAdapter(data: MutableList<MuseumProduct>,private val show: Boolean = true) : BaseQuickAdapter<MuseumProduct, BaseViewHolder>(R.layout.backpack_model_item, data) {
    override fun convert(helper: BaseViewHolder, item: MuseumProduct) {

        // In BRVAH, setGone(id, true) makes the view VISIBLE and false makes it GONE. The stock
        // image shows only when show is true and stock is 0, and the price layout shows whenever
        // show is true.
        helper.setText(R.id.museum_store_item_price, removeZero(item.price.toString()))
                .setText(R.id.museum_store_item_content, item.name)
                .setText(R.id.museum_store_item_intro, item.intro)
                .setGone(R.id.museum_store_item_state_image, show && item.stock == 0)
                .setGone(R.id.museum_store_item_price_layout, show)

        val view: ImageView = helper.getView(R.id.museum_store_item_pic)

        // Keeps the cover's aspect ratio, with the height capped at 220dp. For example, width 504
        // and a cover of 800x1200 give 504*1200/800 = 756. At density 3 the cap dp2px(220) is 660,
        // so the height is 660. Multiplying before dividing keeps the integer result from
        // collapsing to 0 for small ratios.
        if (item.coverHeight > 0 && item.coverWidth > 0 && mPhotoWidth > 0) {
            view.layoutParams.width = mPhotoWidth
            view.layoutParams.height = min(mPhotoWidth * item.coverHeight / item.coverWidth,
                    dp2px(220))
        } else {
            // With a missing or zero cover size, the cell falls back to a square of mPhotoWidth.
            view.layoutParams.width = mPhotoWidth
            view.layoutParams.height = mPhotoWidth
        }

        GlideArms.with(mContext)
                .load(item.coverPic)
                .thumbnail(0.1f)
                .placeholder(R.drawable.shape_c_eeeeee_8)
                .into(helper.getView<ImageView>(R.id.museum_store_item_pic))
    }

    /**
     * Half the screen width minus 12dp, computed once on first access. For example, 1080px at
     * density 3 gives 540 - 36 = 504. The first read happens inside convert, after the adapter
     * already has a context.
     */
    private val mPhotoWidth: Int by lazy {
        (ArmsUtils.getScreenWidth(mContext) / 2 - dp2px(12))
    }
}
