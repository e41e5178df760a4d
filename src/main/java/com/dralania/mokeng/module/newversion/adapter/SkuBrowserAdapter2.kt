/*
 * Binds the same sku_browser_item row as SkuBrowserAdapter, except that the level view is hidden
 * instead of filled with skuName.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType

class SkuBrowserAdapter2(data: List<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.sku_browser_item,data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // Hidden on every bind, so no recycled row ever shows a level.
        helper.setGone(com.ixvavik.oqsl.R.id.sku_browser_item_level,false)
        helper.setText(R.id.sku_browser_item_name,item.skuProperties)
        // Null or empty fields drop their part, and the remark and price parts each start with a
        // newline. With only marketPrice "99" set, the text is a line break followed by
        // proposed_price：99元, so the first line is blank.
        helper.setText(
            R.id.sku_browser_item_desc, "${if (item.skuLabel.isNullOrEmpty()) "" else mContext.getString(R.string.specification) + "：${item.skuLabel}"}" +
                    "${if (item.remark.isNullOrEmpty()) "" else "\n${item.remark}"}" +
                    "${if (item.marketPrice.isNullOrEmpty()) "" else "\n${mContext.getString(R.string.proposed_price)}：${item.marketPrice}元"}"
        )
        // The product button shows only for a non-empty protoId, but the child click below is
        // added for every row.
        helper.setGone(R.id.sku_browser_item_product,!item.protoId.isNullOrEmpty())
        helper.addOnClickListener(R.id.sku_browser_item_product)
        GlideArms.with(mContext).load(item.skuPicture).into(helper.getView<ImageView>(R.id.sku_browser_item_image))
    }
}
