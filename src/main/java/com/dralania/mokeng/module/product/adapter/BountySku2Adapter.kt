/*
 * Binds LuckType entries to cells that show a name, a rounded picture and one fixed icon. The
 * stock label is hidden, and the icon is shown only for king items.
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

class BountySku2Adapter(data: MutableList<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_sku, data) {
    override fun convert(helper: BaseViewHolder, item: LuckType) {
        helper.setText(R.id.bounty_sku_item_name, item.skuProperties)
                .setGone(R.id.bounty_sku_item_king, false)
                .setGone(R.id.bounty_sku_item_level, item.isKing() == 1)
        GlideArms.with(mContext).load(item.skuPicture).apply(RequestOptions().override(dp2px(106)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(helper.getView<ImageView>(R.id.bounty_sku_item_avatar))
        // The same icon loads into the level view on every row, even where it was made gone, so
        // visibility alone decides whether it is seen.
        GlideArms.with(mContext).load(R.mipmap.ic_zs_dashang).into(helper.getView<ImageView>(R.id.bounty_sku_item_level))
    }
}
