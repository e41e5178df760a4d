/*
 * Shows a product description with its pictures stacked below it. setData stores the ProductDetail
 * and draws it at once if the view already exists. Otherwise initData draws the stored value once
 * the view is created, so either call order works.
 */
package com.dralania.mokeng.module.blindbox.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.ProductDetail

/**
 * 盲盒详情 图文详情: the product description followed by its detail pictures, full width, one
 * under another. BlindBoxDetailActivity hands in the detail through setData.
 */
class BDPartDetailFragment : MySupportFragment<IPresenter>() {

    private var mDetail: ProductDetail? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.blindbox_detail_part_detail, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        mDetail?.let { show(it) }
    }

    override fun setData(data: Any?) {
        // null returns early and keeps the previous detail; a non-null value of another type fails
        // the cast.
        val detail = data as ProductDetail? ?: return
        mDetail = detail
        if (view != null) show(detail)
    }

    private fun show(detail: ProductDetail) {
        val desc = requireView().findViewById<TextView>(R.id.blindbox_detail_desc)
        desc.text = detail.product?.description
        // Hidden when the description is null or empty, so no blank gap stays above the pictures.
        desc.visibility = if (detail.product?.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        val images = requireView().findViewById<LinearLayout>(R.id.blindbox_detail_images)
        // Cleared first, so a second setData replaces the pictures instead of adding to them.
        images.removeAllViews()
        detail.image?.forEach { image ->
            val imageView = ImageView(requireContext()).apply {
                // With adjustViewBounds and a WRAP_CONTENT height, each picture takes the height
                // that keeps its aspect ratio at full width.
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            images.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            GlideArms.with(this).load(image.url).error(R.mipmap.img_error).into(imageView)
        }
    }
}
