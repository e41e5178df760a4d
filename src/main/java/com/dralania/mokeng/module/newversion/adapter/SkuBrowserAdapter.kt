/*
 * Shows LuckType entries in sku_browser_item: skuName in the level view, skuProperties, a
 * multi-line description and the SKU picture. Only the product button is wired for child clicks.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType

class SkuBrowserAdapter(data: List<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.sku_browser_item,data) {
    override fun convert(helper: BaseViewHolder, item: LuckType) {
        helper.setText(com.ixvavik.oqsl.R.id.sku_browser_item_level,item.skuName)
        helper.setText(R.id.sku_browser_item_name,item.skuProperties)
        // Each of the three parts is dropped when its field is null or empty, and the last two
        // begin with a newline. So skuLabel "A", remark null and marketPrice "99" give
        // specification：A, a line break, then proposed_price：99元. An empty skuLabel with a remark
        // makes the text start with a blank line.
        helper.setText(
            R.id.sku_browser_item_desc, "${if (item.skuLabel.isNullOrEmpty()) "" else mContext.getString(R.string.specification) + "：${item.skuLabel}"}" +
                    "${if (item.remark.isNullOrEmpty()) "" else "\n${item.remark}"}" +
                    "${if (item.marketPrice.isNullOrEmpty()) "" else "\n${mContext.getString(R.string.proposed_price)}：${item.marketPrice}元"}"
        )
        // The product button is shown only when protoId is non-empty, yet its click is registered
        // either way.
        helper.setGone(R.id.sku_browser_item_product,!item.protoId.isNullOrEmpty())
        helper.addOnClickListener(R.id.sku_browser_item_product)
        GlideArms.with(mContext).load(item.skuPicture).into(helper.getView<ImageView>(R.id.sku_browser_item_image))
    }

}
