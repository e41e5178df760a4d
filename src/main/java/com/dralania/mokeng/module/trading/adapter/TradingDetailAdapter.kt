/*
 * Binds one buyer's offer row on a trading detail page: name, time, avatar, offered coin amount,
 * status markers, action buttons and, when present, a horizontal strip of the offered products.
 * Two fields that the host sets before binding, seller and userInfo, decide what is shown. The
 * seller or the offer's own author sees the real amount, and everyone else sees it masked. Button
 * taps are left to the host's item-child click listener, and product taps go to
 * ShowProductListener.
 */
package com.dralania.mokeng.module.trading.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.trading.bean.TradingBuyerInfo
import com.dralania.mokeng.module.trading.bean.TradingProduct
import com.dralania.mokeng.module.trading.bean.TradingProductShow
import com.dralania.mokeng.module.trading.utils.ShowProductListener
import com.chad.library.adapter.base.BaseQuickAdapter

class TradingDetailAdapter(data: MutableList<TradingBuyerInfo>, private val listener: ShowProductListener) :
    BaseQuickAdapter<TradingBuyerInfo, BaseViewHolder>(R.layout.trading_item_detail, data) {
    var userInfo: UserInfo? = null
    /**
     * When true, every amount is unmasked and trading_item_btn_layout is shown on each row.
     */
    var seller = false

    override fun convert(helper: BaseViewHolder, item: TradingBuyerInfo) {
        helper.setText(R.id.trading_item_name, item.userName)
        helper.setText(R.id.trading_item_time, item.dateStr)
        // The coin text appears only for a non-blank money. It reads as the value passed through
        // removeZero followed by 欧气币 for the seller or the author, and as "****欧气币" for anyone
        // else.
        helper.setGone(R.id.trading_item_coin, !item.money.isNullOrBlank())
        helper.setText(
            R.id.trading_item_coin, if (seller || userInfo?.id == item.userId) {
                "${item.money?.removeZero()}欧气币"
            } else {
                "****欧气币"
            }
        )
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.trading_item_avatar))

        helper.setGone(R.id.trading_item_success, item.state == 1)
        // The in-progress marker needs two things: a state other than 1 or 4, and a viewer who is
        // the seller or the offer's author. With state 1, the success marker shows instead.
        helper.setGone(R.id.trading_item_ing, (item.state != 1 && item.state != 4) && (seller || userInfo?.id == item.userId))
        helper.setGone(R.id.trading_item_btn_layout, seller)
        helper.setGone(R.id.trading_item_cancel, userInfo?.id == item.userId)
        //交易中的商品
        val productRecycler = helper.getView<RecyclerView>(R.id.trading_item_product_recycler)
        // With no products, the strip is hidden. Any adapter from an earlier bind stays attached
        // but cannot be seen.
        if (item.sellProList.isNullOrEmpty()) {
            productRecycler.visibility = View.GONE
        } else {
            productRecycler.visibility = View.VISIBLE
            productRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            if (productRecycler.itemDecorationCount == 0) {
                productRecycler.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(8), false))
            }
            val list = mutableListOf<MultiItemEntity>()
            list.addAll(item.sellProList)
            val tradingAdapter = TradingProductAdapter(list)
            tradingAdapter.setOnItemClickListener { _, _, position ->
                val product = item.sellProList[position]
                listener.showProduct(TradingProductShow(product.name, product.bannerPic))
            }
            productRecycler.adapter = tradingAdapter
        }
        // These three views report taps to the adapter's OnItemChildClickListener, where the host
        // acts on reject, accept and cancel.
        helper.addOnClickListener(R.id.trading_item_reject).addOnClickListener(R.id.trading_item_ok).addOnClickListener(R.id.trading_item_cancel)
    }
}
