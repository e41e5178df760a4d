/*
 * Binds each wanted-product entry to one list row. The adapter base inflates the item layout and
 * calls convert for each position. convert fills the name, a two-way stock label keyed on state,
 * and a rounded cover thumbnail loaded through Glide with the adapter's mContext.
 */
package com.dralania.mokeng.module.trading.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.module.trading.bean.TradingWantProduct

class TradingWantProductAdapter(data: List<TradingWantProduct>
) : BaseQuickAdapter<TradingWantProduct, BaseViewHolder>(R.layout.trading_item_want_product, data) {
    override fun convert(helper: BaseViewHolder, item: TradingWantProduct) {
        helper.setText(R.id.trading_item_chujia_name,item.name)
        // Only state 1 marks the label selected and gets the spot-stock text; 0 or any other value
        // shows the reservation text.
        helper.getView<View>(R.id.trading_item_chujia_label).isSelected = item.state == 1
        helper.setText(R.id.trading_item_chujia_label, if (item.state == 1) "现货" else "预定")
        GlideArms.with(mContext).load(item.coverPic).apply(RequestOptions()
                .override(80.dp2px())
                .transform(CenterCrop(), RoundedCorners(8.dp2px()))).into(helper.getView<ImageView>(R.id.trading_item_chujia_image))
    }

}
