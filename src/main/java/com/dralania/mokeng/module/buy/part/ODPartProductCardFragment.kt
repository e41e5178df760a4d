/*
 * Renders the product section of an order detail: a warning line, then either a single product
 * card or, for BlindBox orders, a collapsible list of child orders. setData accepts only an
 * OrderDetail and calls updateUI, which reads the inflated view, so setData must come after
 * initView. The click handlers read orderDetail at tap time. They open the product page through
 * PageUtils.jumpRouter or show the cover in PhotoBrowserActivity.
 */
package com.dralania.mokeng.module.buy.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.buy.adapter.OrderBlindBoxAdapter
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity

import java.util.Locale

class ODPartProductCardFragment : MySupportFragment<IPresenter>() {

    private var orderType = 0
    private var orderState = 0

    private var orderDetail: OrderDetail? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_detail_part_product_card, container, false)
    }

    override fun setData(data: Any?) {
        if (data !is OrderDetail) return
        orderDetail = data
        orderType = orderDetail!!.orderType
        orderState = orderDetail!!.state
        updateUI()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    private fun updateUI() {
        // An empty or null warnText hides the line; its text is set either way.
        requireView().findViewById<TextView>(R.id.warnText).visibility = if (TextUtils.isEmpty(orderDetail!!.warnText)) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.warnText).text = orderDetail!!.warnText
        // The card and the recycler never show together: BlindBox shows only the list, and every
        // other type shows only the card.
        requireView().findViewById<CardView>(R.id.order_detail_product_layout).visibility =
            if (orderType != OrderType.BlindBox) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.order_detail_product_recycler).visibility =
                if (orderType != OrderType.BlindBox) View.GONE else View.VISIBLE
        if (orderType != OrderType.BlindBox) {
            requireView().findViewById<TextView>(R.id.order_detail_product_name).text =orderDetail!!.getpName()
            requireView().findViewById<TextView>(R.id.order_detail_product_sku).text =orderDetail!!.skuProperties
            // Formatting uses the default locale. For example, buyCounts 3 gives x3 and orderMoney
            // 12.5 gives ¥12.50, or ¥12,50 in a locale with a comma decimal separator.
            requireView().findViewById<TextView>(R.id.order_detail_product_count).text =
                String.format(Locale.getDefault(), "x%d", orderDetail!!.buyCounts)
            requireView().findViewById<TextView>(R.id.order_detail_product_price).text =
                String.format(Locale.getDefault(), "¥%.2f", orderDetail!!.orderMoney)
            // activity!! throws if the fragment is detached when this runs.
            GlideArms.with(activity!!)
                .load(orderDetail!!.coverPic)
                .into(requireView().findViewById<ImageView>(R.id.order_detail_product_pic))
            requireView().findViewById<ImageView>(R.id.order_detail_product_pic).setOnClickListener{
                (activity)?.let {
                    val item = LocalMedia().apply {
                        path = orderDetail!!.coverPic
                        // The suffix check ignores case, so .GIF covers also get image/gif; other
                        // covers leave mimeType unset here.
                        if (path.endsWith("gif", true))
                            mimeType = "image/gif"
                    }
                    PhotoBrowserActivity.start(it, item)
                }
            }

            //跳转详情商品
            requireView().findViewById<CardView>(R.id.order_detail_product_layout).setOnClickListener{
                // A null protoId makes the card tap do nothing.
                orderDetail?.protoId?.let {
                    PageUtils.jumpRouter(activity, 0, it)
                }
            }
        } else {
            // Each setData call builds a new adapter and rebinds it, so the earlier listeners and
            // expand state are replaced.
            requireView().findViewById<RecyclerView>(R.id.order_detail_product_recycler).layoutManager = LinearLayoutManager(context)
            val data = orderDetail!!.childOrderList
            val adapter = OrderBlindBoxAdapter(data)
            adapter.bindToRecyclerView(requireView().findViewById(R.id.order_detail_product_recycler))
            adapter.setOnItemClickListener { _, _, position ->
                orderDetail?.childOrderList?.get(position)?.protoId?.let {
                    PageUtils.jumpRouter(activity, 0, it)
                }
            }
            // A child click opens that child's cover in the photo browser, with the same gif check
            // as the single card.
            adapter.setOnItemChildClickListener { _, _, position ->
                (activity)?.let {
                    val item = LocalMedia().apply {
                        path = orderDetail!!.childOrderList[position].coverPic
                        if (path.endsWith("gif", true))
                            mimeType = "image/gif"
                    }
                    PhotoBrowserActivity.start(it, item)
                }
            }
            // The count is size minus 5, so 8 children read 展开剩余3个商品. With 5 or fewer the text is
            // still set, for example -2 for 3 children, but the next line hides the bar.
            requireView().findViewById<TextView>(R.id.order_detail_product_recycler_bar_text).text = "展开剩余" + (orderDetail!!.childOrderList.size - 5) + "个商品"
            requireView().findViewById<LinearLayout>(R.id.order_detail_product_recycler_bar).visibility = if (orderDetail!!.childOrderList.size <= 5) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.order_detail_product_recycler_bar).setOnClickListener {
                // Each tap flips isShowAll and redraws the whole list. Expanded, it shows 收起 with
                // the pick_up icon; collapsed, it restores the remaining count with pull_down.
                adapter.isShowAll = !adapter.isShowAll
                adapter.notifyDataSetChanged()
                GlideArms.with(mContext)
                    .load(if (adapter.isShowAll) R.mipmap.ic_indent_pick_up else R.mipmap.ic_indent_pull_down)
                    .into(requireView().findViewById<ImageView>(R.id.order_detail_product_recycler_bar_image))
                requireView().findViewById<TextView>(R.id.order_detail_product_recycler_bar_text).text = if (adapter.isShowAll) "收起" else "展开剩余" + (orderDetail!!.childOrderList.size - 5) + "个商品"
            }
        }
    }
}
