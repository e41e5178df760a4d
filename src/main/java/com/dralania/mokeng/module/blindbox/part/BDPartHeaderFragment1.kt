/*
 * Shows the selected style's large picture above a horizontal strip of styles, together with the
 * name, price and stock. setData stores the ProductDetail and draws it when the view exists;
 * otherwise initData draws it after wiring the strip. Each draw refills mList, which the adapter
 * shares, and selects the first entry. Tapping a strip entry selects it and swaps the large
 * picture.
 */
package com.dralania.mokeng.module.blindbox.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.BlindBoxBanner
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxBannerAdapter
import java.util.Locale

/**
 * 盲盒详情 头部: the large picture of the selected box style, the strip of all styles (grey when
 * sold out), the name, price and remaining stock. BlindBoxDetailActivity hands in the detail
 * through setData.
 */
class BDPartHeaderFragment1 : MySupportFragment<IPresenter>() {

    /**
     * The adapter is built around this same list, so the list is changed in place and never
     * replaced.
     */
    private val mList by lazy { mutableListOf<BlindBoxBanner>() }
    private val mAdapter by lazy { BlindBoxBannerAdapter(mList) }
    private var mDetail: ProductDetail? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.blindbox_detail_part_header, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.blindbox_detail_header_recycler)
        recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mAdapter.bindToRecyclerView(recycler)
        mAdapter.setOnItemClickListener { _, _, position -> select(position) }
        mDetail?.let { show(it) }
    }

    override fun setData(data: Any?) {
        val detail = data as ProductDetail? ?: return
        mDetail = detail
        if (view != null) show(detail)
    }

    private fun show(detail: ProductDetail) {
        val product = detail.product
        requireView().findViewById<TextView>(R.id.blindbox_detail_header_name).text = product?.name
        // A missing product or price reads as ¥0.00, and a missing stock as 库存 0.
        requireView().findViewById<TextView>(R.id.blindbox_detail_header_price).text =
                String.format(Locale.getDefault(), "¥%.2f", product?.presentPrice ?: 0.0)
        requireView().findViewById<TextView>(R.id.blindbox_detail_header_stock).text =
                "库存 ${product?.totalStock ?: 0}"
        mList.clear()
        // The styles strip prefers the banner list; the box list carries the same pictures with stock.
        (if (detail.boxBannerArr.isNullOrEmpty()) detail.boxArr else detail.boxBannerArr)?.let { mList.addAll(it) }
        mAdapter.notifyDataSetChanged()
        // Example: an empty boxBannerArr and a boxArr of 3 entries fill the strip with those 3,
        // and the first one's picture is shown. With both null or empty, the strip stays empty and
        // the product cover is shown instead.
        if (mList.isNotEmpty()) select(0)
        else GlideArms.with(this).load(product?.coverPic).error(R.mipmap.img_error_square)
                .into(requireView().findViewById<ImageView>(R.id.blindbox_detail_header_image))
    }

    private fun select(position: Int) {
        // Exactly one entry ends up with isSelect set, so the strip highlights a single style.
        // position must lie within mList.
        mList.forEachIndexed { i, banner -> banner.isSelect = i == position }
        mAdapter.notifyDataSetChanged()
        GlideArms.with(this).load(mList[position].imgUrl).error(R.mipmap.img_error_square)
                .into(requireView().findViewById<ImageView>(R.id.blindbox_detail_header_image))
    }
}
