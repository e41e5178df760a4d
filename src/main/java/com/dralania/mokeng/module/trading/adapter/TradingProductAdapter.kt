/*
 * Renders a mixed horizontal strip of trade entries, chosen by each entity's item type: 1 for
 * TradingProduct, 2 for a TradingMoney price chip and 3 for TradingMyProduct. Types 1 and 3 share
 * one layout and differ only in the class they cast to and the image field they load, avatar or
 * coverPic. TradingAdapter and TradingDetailAdapter create a new instance on each row bind and
 * handle the taps themselves.
 */
package com.dralania.mokeng.module.trading.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.module.trading.bean.TradingMoney
import com.dralania.mokeng.module.trading.bean.TradingMyProduct
import com.dralania.mokeng.module.trading.bean.TradingProduct

class TradingProductAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var userInfo: UserInfo? = null

    init {
        // Each registration links the number an entity returns from getItemType to a layout. Every
        // entity must report the number that matches its class, or the casts in convert throw
        // ClassCastException.
        addItemType(1, R.layout.trading_item_product)
        addItemType(2, R.layout.trading_item_publish2)
        addItemType(3, R.layout.trading_item_product)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Branches on the view type resolved from the entity. A type outside 1 to 3 binds nothing.
        when (helper.itemViewType) {
            1 -> {
                val product = item as TradingProduct
                GlideArms.with(mContext)
                    .load(product.avatar)
                    .apply(
                        RequestOptions()
                            .override(dp2px(60))
                            .transform(CenterCrop(), RoundedCorners(dp2px(8)))
                    )
                    .into(helper.getView<ImageView>(R.id.trading_item_product_image))
                // State 1 gets the selected look and reads "现货". Every other state reads "预定".
                helper.getView<View>(R.id.trading_item_product_state).isSelected = product.state == 1
                helper.setText(
                    R.id.trading_item_product_state,
                    if (product.state == 1) "现货" else "预定"
                )
            }
            3 -> {
                val product = item as TradingMyProduct
                GlideArms.with(mContext)
                    .load(product.coverPic)
                    .apply(
                        RequestOptions()
                            .override(dp2px(60))
                            .transform(CenterCrop(), RoundedCorners(dp2px(8)))
                    )
                    .into(helper.getView<ImageView>(R.id.trading_item_product_image))
                // Same state rule as type 1, applied to TradingMyProduct.state.
                helper.getView<View>(R.id.trading_item_product_state).isSelected = product.state == 1
                helper.setText(
                    R.id.trading_item_product_state,
                    if (product.state == 1) "现货" else "预定"
                )
            }
            2 -> {
                val price = item as TradingMoney
                // money is shown exactly as given; TradingAdapter has already passed it through
                // removeZero before building the chip.
                helper.setText(R.id.trading_item_chujia_money, price.money)
            }
        }
    }
}
