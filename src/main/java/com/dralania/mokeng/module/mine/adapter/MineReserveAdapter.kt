/*
 * Binds each reservation to a row. The comma-separated SKU string becomes styled HTML, the price
 * is shown with two decimals, and the state text is coloured by state code.
 */
package com.dralania.mokeng.module.mine.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.utils.HtmlTagHandler

import java.util.Locale

class MineReserveAdapter(data: MutableList<ReserveInfo>) : BaseQuickAdapter<ReserveInfo, BaseViewHolder>(R.layout.mine_reserve_item, data) {

    override fun convert(helper: BaseViewHolder, item: ReserveInfo) {
        // For example, "red,L" becomes "red" plus the myfont separator plus "L", and
        // HtmlTagHandler draws the separator in its own colour. A string with no comma is shown
        // unchanged.
        val ss = item.shopSku.split(",").toTypedArray()
        val html = StringBuilder()
        for (i in ss.indices) {
            if (i == 0) html.append(ss[i])
            else html.append("<myfont color='#8E8D92'>  |  </myfont>" + ss[i])
        }
        @Suppress("DEPRECATION")
        val spanned = Html.fromHtml(html.toString(), null, HtmlTagHandler("myfont"))
        // A present price of 12.5 shows as ¥12.50. The decimal separator follows the device
        // locale.
        helper.setText(R.id.reserve_name, item.name)
                .setText(R.id.reserve_sku, spanned)
                .setText(R.id.reserve_price, String.format(Locale.getDefault(), "¥%.2f", item.presentPrice))
                .setText(R.id.reserve_state, item.stateText)
                .setTextColor(R.id.reserve_state, mContext.resources.getColor(
                        when (item.state) {
                            // State 0 is red, 1 is green, and any other value is light grey.
                            0 -> R.color.custom_red
                            1 -> R.color.custom_green
                            else -> R.color.custom_gray_light
                        }
                ))
        GlideArms.with(mContext).load(item.coverPic)
                .into(helper.getView(R.id.reserve_avatar))
    }
}
