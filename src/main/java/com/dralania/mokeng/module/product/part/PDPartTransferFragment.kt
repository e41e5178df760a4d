/*
 * Shows the transfer description and remark of a product detail, filled in only when the product's
 * type is 2. setData stores the ProductDetail and its product and then calls updateUI, which uses
 * requireView and so needs the view from initView to exist first.
 */
package com.dralania.mokeng.module.product.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail

class PDPartTransferFragment : MySupportFragment<IPresenter>() {

    private var productDetail: ProductDetail? = null
    private var product: Product? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.product_detail_part_transfer, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setData(data: Any?) {
        // A non-ProductDetail value, null included, is ignored without touching the views.
        if (data !is ProductDetail) return
        productDetail = data
        product = productDetail!!.product

        updateUI()
    }

    private fun updateUI(){
        // For any other type nothing is set, so the views keep what the layout or an earlier call
        // gave them.
        if(product!!.type == 2){
            requireView().findViewById<TextView>(R.id.product_detail_transfer_desc).text = productDetail!!.transferDes
            requireView().findViewById<TextView>(R.id.product_detail_transfer_remark).text = product!!.remark
            // The remark text and its layout are toggled by the same emptiness check: a null or
            // empty remark hides both, and any non-empty remark shows both.
            requireView().findViewById<TextView>(R.id.product_detail_transfer_remark).visibility = if(TextUtils.isEmpty(product!!.remark))  View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.product_detail_transfer_remark_layout).visibility = if(!TextUtils.isEmpty(product!!.remark))  View.VISIBLE else View.GONE
        }
    }
}
