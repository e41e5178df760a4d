/*
 * Feeds an endlessly scrolling recommendation strip. The adapter reports Int.MAX_VALUE items and
 * maps each position back onto the real list by modulo, so the rows repeat their cover image and
 * name in a cycle.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckInfo

class MoLiReCommentAdapter (data: MutableList<LuckInfo>)
    : BaseQuickAdapter<LuckInfo, BaseViewHolder>(R.layout.moli_recomment_item, data) {

    // Endless list: positions wrap around the real data
    override fun getItem(position: Int): LuckInfo {
        // Data must be non-empty here, because the modulo divides by its size. With 3 items,
        // position 7 maps to index 1.
        val i = position % data.size
        return  data[i]
    }

    override fun getItemViewType(position: Int): Int {
        val i = data.size + headerLayoutCount
        // The divisor adds the header count and falls back to 1 when that sum is 0, so this step
        // never divides by zero.
        return super.getItemViewType(position % if(i>0) i else 1)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    override fun convert(helper: BaseViewHolder, item: LuckInfo) {
        GlideArms.with(mContext).load(item.coverPic)
            .into(helper.getView<ImageView>(R.id.moli_recomment_image))
        helper.setText(R.id.moli_recomment_name, item.name)
    }
}
