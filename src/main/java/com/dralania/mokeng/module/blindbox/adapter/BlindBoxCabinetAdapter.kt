/*
 * Binds a cabinet item's price, price colours, description and cover. The public type field
 * switches every row between two price modes.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.utils.CommonUtils
import java.util.Locale

class BlindBoxCabinetAdapter(data: MutableList<BlindBoxCabinet>) : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.blindbox_cabinet_item, data) {
    /**
     * A value of 1 selects recoverMoney in red, and any other value selects orderMoney in blue. It
     * is a plain var, so changing it does not rebind rows already on screen.
     */
    var type = 0

    override fun convert(holder: BaseViewHolder, item: BlindBoxCabinet) {
        // Uses two decimals in the device locale, so 12.5 becomes "12.50", or "12,50" where the
        // comma is the decimal mark.
        val price = String.format(Locale.getDefault(),"%.2f",if (type == 1) item.recoverMoney  else item.orderMoney)
        holder.setText(R.id.blindbox_cabinet_item_price, CommonUtils.changTVsize(price, false))
                .setTextColor(R.id.blindbox_cabinet_item_price, mContext.resources.getColor(if (type == 1) R.color.custom_red else R.color.custom_blue))
                .setTextColor(R.id.blindbox_cabinet_item_price_label, mContext.resources.getColor(if (type == 1) R.color.custom_red else R.color.custom_blue))
                .setText(R.id.blindbox_cabinet_item_text, item.skuProperties)
        GlideArms.with(mContext)
                .load(item.coverPic)
                .into(holder.getView(R.id.blindbox_cabinet_item_image))
    }

}
