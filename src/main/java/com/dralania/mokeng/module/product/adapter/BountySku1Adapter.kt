/*
 * Binds LuckType entries to cells that show a name, the stock as a fraction, a rounded picture and
 * a tier badge picked by sort. The badge table matches the result adapter's choices for type 0, so
 * a given tier value shows the same badge in both lists.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.LuckType

class BountySku1Adapter(data: MutableList<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_sku1, data) {
    override fun convert(helper: BaseViewHolder, item: LuckType) {
        helper.setText(R.id.bounty_sku_item_name, item.skuProperties)
                .setText(R.id.bounty_sku_item_king, "${item.availableStock}/${item.availableStockAll}")
        // The picture is cropped to fill 106dp and given 8dp rounded corners.
        GlideArms.with(mContext).load(item.skuPicture).apply(RequestOptions().override(dp2px(106)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(helper.getView<ImageView>(R.id.bounty_sku_item_avatar))
        GlideArms.with(mContext).load(
                mContext.resources.getDrawable(when (item.sort) {
                    1 -> R.mipmap.yfs_first
                    2 -> R.mipmap.yfs_last
                    3 -> R.mipmap.yfs_zuizhong
                    4 -> R.mipmap.word_sp
                    5 -> R.mipmap.word_s
                    10 -> R.mipmap.word_a
                    11 -> R.mipmap.yfs_b
                    12 -> R.mipmap.yfs_c
                    13 -> R.mipmap.yfs_d
                    14 -> R.mipmap.yfs_e
                    15 -> R.mipmap.yfs_f
                    16 -> R.mipmap.yfs_g
                    17 -> R.mipmap.yfs_h
                    18 -> R.mipmap.yfs_i
                    19 -> R.mipmap.yfs_j
                    20 -> R.mipmap.yfs_k
                    21 -> R.mipmap.yfs_l
                    else -> R.mipmap.yfs_m
                })
        ).into(helper.getView<ImageView>(R.id.bounty_sku_item_level))
    }
}
