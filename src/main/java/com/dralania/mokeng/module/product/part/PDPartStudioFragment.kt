/*
 * Fills a product-detail section with a studio row, a proto row and a shipping-cost label from a
 * ProductDetail handed to setData, and turns taps on those rows into navigation. setData stores
 * the detail and its product, then calls updateUI, which reads the product's fields through
 * requireView and so needs the view from initView to exist already. Each row is hidden when both
 * its id and its avatar are empty; otherwise it is shown, its avatar is loaded with GlideArms and
 * its name is set. onClick reads the same stored product, so taps do nothing until setData has
 * run.
 */
package com.dralania.mokeng.module.product.part

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.utils.PageUtils

import butterknife.OnClick

class PDPartStudioFragment : MySupportFragment<IPresenter>() {

    private var productDetail: ProductDetail ? = null
    private var product: Product ? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.product_detail_part_studio, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setData(data: Any?) {
        // Any other type, null included, is ignored, and earlier stored values and views stay as
        // they were.
        if (data !is ProductDetail) return
        productDetail = data
        // Only product is read by updateUI and onClick; productDetail is kept but not read again
        // in this class.
        product = productDetail!!.product

        updateUI()
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI(){
        // The row stays visible if either field is non-empty, so a product with a studio id but no
        // avatar still shows the row with an empty avatar load and whatever name it has.
        if(TextUtils.isEmpty(product!!.studioId) && TextUtils.isEmpty(product!!.studioAvatar)){
            requireView().findViewById<RelativeLayout>(R.id.product_detail_studio_layout).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.product_detail_studio_layout).visibility = View.VISIBLE
            // Glide is bound to the host activity, so this must run while the fragment is
            // attached.
            GlideArms.with(activity!!)
                    .load(product!!.studioAvatar)
                    .into(requireView().findViewById<ImageView>(R.id.product_detail_studio_avatar))
            requireView().findViewById<TextView>(R.id.product_detail_studio_name).text = product!!.studioName
        }

        // Worked cases: expressType 0 shows the free-postage string, 1 the cash-on-delivery
        // string, and any other value, such as 2, shows "¥" followed by expressPrice as text.
        requireView().findViewById<TextView>(R.id.product_detail_express).text = when(product!!.expressType){
            0 ->  getString(R.string.free_postage)
            1 -> getString(R.string.cash_on_delivery)
            else -> "¥${product?.expressPrice}"
        }

        // Same visibility rule as the studio row: hidden only when protoId and protoAvatar are
        // both empty.
        if(TextUtils.isEmpty(product!!.protoId) && TextUtils.isEmpty(product!!.protoAvatar)){
            requireView().findViewById<RelativeLayout>(R.id.product_detail_proto_layout).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.product_detail_proto_layout).visibility = View.VISIBLE
            GlideArms.with(activity!!)
                    .load(product!!.protoAvatar)
                    .into(requireView().findViewById<ImageView>(R.id.product_detail_proto_avatar))
            requireView().findViewById<TextView>(R.id.product_detail_proto_name).text = product!!.protoName
        }
    }

    /**
     * The click targets are the product_detail_proto and product_detail_studio views, not the
     * *_layout containers whose visibility updateUI changes.
     */
    @OnClick(R.id.product_detail_proto, R.id.product_detail_studio)
    fun onClick(view: View){
        // Returns silently until setData has stored a product.
        product?: return
        when(view.id){
            R.id.product_detail_proto -> {
                PageUtils.jumpRouter(activity, 0, product!!.protoId)
            }
            R.id.product_detail_studio -> {
                // Only id and userId are copied into the StudioInfo. It is passed as the
                // "KEY_OBJECT" extra to the "/PAGE/studio/home" route, so the receiving page must
                // read that key, and withObject depends on ARouter's serialization service.
                val studioInfo = StudioInfo()
                studioInfo.id = product!!.studioId
                studioInfo.userId = product!!.studioUserId
                ARouter.getInstance().build("/PAGE/studio/home").withObject("KEY_OBJECT", studioInfo).navigation()
            }
        }
    }
}
