/*
 * Binds StudioPrototype items to product cards with a name, an offer price, a release date, a new
 * marker and a cover image sized to the screen width.
 */
package com.dralania.mokeng.module.studio.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.widget.TagTextView

class StudioProductAdapter(data: List<StudioPrototype>) :
        BaseQuickAdapter<StudioPrototype, BaseViewHolder>(R.layout.studio_item_product, data) {

    /**
     * Target cover width in pixels, worked out once from the screen width; 0 means it is not known
     * yet.
     */
    private var mMaxImageWidthPixel = 0

    override fun convert(helper: BaseViewHolder, item: StudioPrototype) {
        // If displayMetrics reports a width of 0, the field stays 0 and the next bind tries again,
        // and covers load unscaled until then.
        if (mMaxImageWidthPixel == 0) {
            val metrics = mContext.resources.displayMetrics
            if (metrics.widthPixels != 0) {
                mMaxImageWidthPixel = metrics.widthPixels - dp2px(28)
            }
        }

        helper.getView<TagTextView>(com.ixvavik.oqsl.R.id.product_name).setContentAndTag(item.name, arrayListOf())

        helper.setText(com.ixvavik.oqsl.R.id.product_price, mContext.getString(R.string.offer_price) + "：¥" + item.price)
            .setText(R.id.product_date, mContext.getString(R.string.release_date) + "：" + item.releaseDate)
            .setGone(R.id.product_new, item.type == 0)

        val builder = GlideArms.with(mContext)
                .load(item.avatar)
                .thumbnail(0.1f)

        // Scale the cover to the available width while keeping its aspect ratio
        if (mMaxImageWidthPixel > 0 && item.coverWidth > 0 && item.coverHeight > 0) {
            // The height keeps the cover's ratio using integer division: with a 996 px target, an
            // 800 x 600 cover gives 600 * 996 / 800 = 747 px.
            builder.override(mMaxImageWidthPixel, item.coverHeight * mMaxImageWidthPixel / item.coverWidth)
                    .into(helper.getView<ImageView>(R.id.product_avatar))
        } else {
            builder.into(helper.getView<ImageView>(R.id.product_avatar))
        }
    }
}
