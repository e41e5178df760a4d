/*
 * Binds each PropertyInfo to a property_item row: name, SKU text, two-decimal price,
 * activation-code views chosen by state, and an 80 dp rounded picture. BaseQuickAdapter calls
 * convert with a row's holder for every item it binds.
 */
package com.dralania.mokeng.module.property.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.PropertyInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils

import java.util.Locale

class PropertyAdapter(data: MutableList<PropertyInfo>) :
        BaseQuickAdapter<PropertyInfo, BaseViewHolder>(R.layout.property_item, data) {
    override fun convert(helper: BaseViewHolder, item: PropertyInfo) {
        helper.setText(R.id.property_item_name, item.pName)
        helper.setText(R.id.property_item_sku, item.skuProperties)
        helper.setText(
                R.id.property_item_price,
                CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", item.price), false))

        // setGone shows the view when its flag is true, so the no-code label appears only for
        // state 1.
        helper.setGone(R.id.property_item_no_activation_code, item.state == 1)
        // The list shows the masked hideVipCode, while the detail page shows the full vipCode.
        helper.setText(R.id.property_item_activation_code, item.hideVipCode)
        // The code text appears for states 2 and 3, so any state outside 1 to 3 hides both views.
        helper.setGone(R.id.property_item_activation_code, item.state == 2 || item.state == 3)

        GlideArms.with(mContext)
                .load(item.skuPicture)
                .apply(RequestOptions().override(dp2px(80)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.property_item_pic))
    }
}
