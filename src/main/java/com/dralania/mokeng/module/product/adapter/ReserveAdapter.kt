/*
 * Binds one reservation per row: the name, a SKU line built as styled HTML from comma-separated
 * properties, a two-decimal price and the cover image.
 */
package com.dralania.mokeng.module.product.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.utils.HtmlTagHandler
import java.util.Locale

class ReserveAdapter (data: MutableList<ReserveInfo>)
    : BaseQuickAdapter<ReserveInfo, BaseViewHolder>(R.layout.mall_reserve_item, data) {
    override fun convert(helper: BaseViewHolder, item: ReserveInfo) {

        val sb = StringBuilder()
        // Each part after the first is prefixed with a grey "  |  " separator inside a myfont tag,
        // which the HtmlTagHandler passed to fromHtml receives. For example, "Red,XL" becomes
        // "Red", the separator, then "XL".
        val ss = item.shopSku.split(",").toTypedArray()
        for (i in ss.indices) {
            if (i == 0) {
                sb.append(ss[i])
            } else {
                sb.append("<myfont color='#8E8D92'>  |  </myfont>" + ss[i])
            }
        }

        val sku = Html.fromHtml(sb.toString(), null, HtmlTagHandler("myfont"))
        // The price is formatted with the default locale, so 12.5 prints as ¥12.50, or with a
        // decimal comma in locales that use one.
        helper.setText(R.id.reserve_name,item.name)
            .setText(R.id.reserve_sku,sku)
            .setText(R.id.reserve_price, String.format(Locale.getDefault(),"¥%.2f",item.presentPrice))

        mContext.let {
                GlideArms
                    .with(it)
                    .load(item.coverPic)
                    .into(helper.getView<ImageView>(R.id.reserve_avatar))
        }
    }
}
