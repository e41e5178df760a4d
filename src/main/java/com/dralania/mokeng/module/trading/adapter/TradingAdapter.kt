/*
 * Binds each trading listing row: the poster's avatar, name, time, item count, remark, a joined
 * price summary, a status button, an optional wanted-product thumbnail and a nested horizontal
 * strip of offered items. The status button's text and colours come from item.state. For states
 * other than 1 and 3 they also depend on whether the viewer posted the listing, which is read
 * through userInfo, so the host has to set userInfo before rows bind. The strip is served by a
 * fresh TradingProductAdapter on every bind. Every product tap in the row, wanted or offered, goes
 * to ShowProductListener as a TradingProductShow built from the product's name and bannerPic.
 */
package com.dralania.mokeng.module.trading.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.trading.bean.TradingListInfo
import com.dralania.mokeng.module.trading.bean.TradingMoney
import com.dralania.mokeng.module.trading.bean.TradingProduct
import com.dralania.mokeng.module.trading.bean.TradingProductShow
import com.dralania.mokeng.module.trading.utils.ShowProductListener

class TradingAdapter(data: MutableList<TradingListInfo>, private val listener: ShowProductListener) :
    BaseQuickAdapter<TradingListInfo, BaseViewHolder>(R.layout.trading_item, data) {
    /**
     * Identifies the viewer so own listings can be told apart. While it is null, a row counts as
     * the viewer's own only when item.userId is also null. Assigning it does not rebind visible
     * rows, so they keep their old labels until the adapter is notified.
     */
    var userInfo: UserInfo? = null

    override fun convert(helper: BaseViewHolder, item: TradingListInfo) {
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.trading_item_avatar))
        helper.setText(R.id.trading_item_name, item.userName)
        helper.setText(R.id.trading_item_time, item.dateStr)
        helper.setText(R.id.trading_item_total_count, "共${item.proNum}件")
        helper.setText(R.id.trading_item_remark, item.des)
        // Parts are joined with an empty separator, so the gaps come only from the leading spaces
        // inside the optional parts. With both prices null, the text is just "参与：" followed by
        // joinNum.
        val price = mutableListOf<CharSequence>()
        price.add("参与：${item.joinNum}")
        if (item.minPrice != null) {
            price.add("     最低价：${item.minPrice}".removeZero())
        }
        if (item.definePrice != null) {
            price.add("     一口价：${item.definePrice}".removeZero())
        }
        helper.setText(R.id.trading_item_price, TextUtils.join("", price))
        val button = helper.getView<ShapeTextView>(R.id.trading_item_button)
        // States 1 and 3 get fixed labels and colours whoever is viewing. Any other value falls to
        // the else branch, whose result depends on the viewer.
        when (item.state) {
            1 -> {
                button.text = "交易成功"
                button.textColorBuilder.setTextColor(Color.parseColor("#FFFFFF")).intoTextColor()
                button.shapeDrawableBuilder.setSolidColor(Color.parseColor("#1BC088"))
                    .intoBackground()
            }
            3 -> {
                button.text = "交易结束"
                button.textColorBuilder.setTextColor(Color.parseColor("#C5C5C5")).intoTextColor()
                button.shapeDrawableBuilder.setSolidColor(Color.parseColor("#3C3B42"))
                    .intoBackground()
            }
            else -> {
                val toUserSelf = item.userId == userInfo?.id
                // The viewer's own listing wins over isPrice, so a poster whose row also has
                // isPrice == 1 still sees "查看出价".
                button.text = when {
                    toUserSelf -> "查看出价"
                    item.isPrice == 1 -> "已参与"
                    else -> "参与交易"
                }
                val solid: Int
                val text: Int
                // Only rows that are not the viewer's own and have isPrice == 1 get the #3C3B42
                // fill with #C5C5C5 text. Own rows and rows not yet joined share the #FED218 fill
                // with #333333 text.
                when {
                    !toUserSelf && item.isPrice == 1 -> {
                        solid = Color.parseColor("#3C3B42")
                        text = Color.parseColor("#C5C5C5")
                    }
                    toUserSelf -> {
                        solid = Color.parseColor("#FED218")
                        text = Color.parseColor("#333333")
                    }
                    else -> {
                        solid = Color.parseColor("#FED218")
                        text = Color.parseColor("#333333")
                    }
                }
                button.textColorBuilder.setTextColor(text).intoTextColor()
                button.shapeDrawableBuilder.setSolidColor(solid).intoBackground()
            }
        }

        // setGone shows the view when the flag is true and sets it to GONE otherwise, so the
        // wanted-product block appears only when wantPro is present.
        helper.setGone(R.id.trading_item_qiugou_layout, item.wantPro != null)
        if (item.wantPro != null) {
            //求购
            GlideArms.with(mContext)
                .load(item.wantPro.avatar)
                .apply(
                    RequestOptions()
                        .override(dp2px(60))
                        .transform(CenterCrop(), RoundedCorners(dp2px(8)))
                )
                .into(helper.getView<ImageView>(R.id.trading_item_qiugou_image))
            // Tapping the wanted-product image opens that product through the same listener the
            // strip items use.
            helper.setOnClickListener(R.id.trading_item_qiugou_image) {
                listener.showProduct(TradingProductShow(item.wantPro.name, item.wantPro.bannerPic))
            }
        }
        val productRecycler = helper.getView<RecyclerView>(R.id.trading_item_product_recycler)
        // Selection state and width both follow wantPro. The strip fills the row width beside a
        // wanted product and shrinks to its content when there is none.
        productRecycler.isSelected = item.wantPro != null
        val lp = productRecycler.layoutParams
        lp.width = if (item.wantPro != null) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else ViewGroup.LayoutParams.WRAP_CONTENT
        productRecycler.layoutParams = lp
        productRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Row views are recycled, so the spacing decoration is added only on the first bind.
        // Adding it on every bind would stack the 8dp gaps.
        if (productRecycler.itemDecorationCount == 0) {
            productRecycler.addItemDecoration(
                HorizontalSpacingItemDecoration(
                    dp2px(8),
                    false
                )
            )
        }
        //交易中
        val list = mutableListOf<MultiItemEntity>()
        // When present, the add-price chip goes first as a TradingMoney. Strip position 0 is then
        // the price, and the products start at position 1.
        if (item.addPrice != null) {
            list.add(TradingMoney(item.addPrice.toString().removeZero()))
        }
        item.sellProList?.let { list.addAll(it) }
        val tradingAdapter = TradingProductAdapter(list)
        // Positions index the same list that was handed to the strip adapter. The type check makes
        // taps on the price chip do nothing.
        tradingAdapter.setOnItemClickListener { _, _, position ->
            val entry = list[position]
            if (entry is TradingProduct) listener.showProduct(
                TradingProductShow(
                    entry.name,
                    entry.bannerPic
                )
            )
        }
        // A new adapter is attached on every bind and replaces the one left by the row's previous
        // item.
        productRecycler.adapter = tradingAdapter
    }
}
