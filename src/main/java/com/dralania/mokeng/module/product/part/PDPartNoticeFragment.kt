/*
 * Renders the product's purchase notes, held as HTML in ProductDetail.buyDes, into a single
 * TextView. setData stores the detail and its product and calls updateUI at once, so the
 * fragment's view must already exist. Input that is not a ProductDetail is ignored.
 */
package com.dralania.mokeng.module.product.part

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail

class PDPartNoticeFragment : MySupportFragment<IPresenter>() {

    private var product: Product? = null
    private var productDetail: ProductDetail? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.product_detail_part_notice, container, false)


    override fun setData(data: Any?) {
        if (data !is ProductDetail) {
            return
        }
        productDetail = data
        product = data.product

        updateUI()
    }

    private fun updateUI() {
        // Html.fromHtml turns the markup into styled text, so tags in buyDes appear as formatting
        // rather than as literal text.
        requireView().findViewById<TextView>(R.id.product_detail_bug_desc).text = Html.fromHtml(productDetail!!.buyDes)

    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
