/*
 * Shows a product preview with its price, the reservation price rows, name, spec, image and
 * payment stamp. The activity needs productShare injected first and finishes at once if that did
 * not happen. The confirm button simply closes it. The share button routes to
 * "/PAGE/product/share", passing the same ProductShare under "KEY_OBJECT", and then closes this
 * preview.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

class ProductShareDialogActivity : MySupportActivity<IPresenter>() {
    @Autowired(name = "KEY_OBJECT")
    lateinit var productShare: ProductShare

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_share_dialog_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!::productShare.isInitialized) {
            finish()
            return
        }

        // The confirm button only closes the preview.
        findViewById<TextView>(R.id.product_share_bottom_sure).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.product_share_bottom_share).setOnClickListener {
            // withObject serializes productShare for the target page, whose injector parses it
            // back from the same key. The route goes through LoginNavigationCallbackImpl.
            ARouter.getInstance().build("/PAGE/product/share")
                .withObject("KEY_OBJECT", productShare)
                .navigation(activity, LoginNavigationCallbackImpl())
            // Finishing right after navigating keeps this preview from staying behind the share
            // page.
            finish()
        }
        // Here the "¥" is placed before removeZero runs, and the spec line gets a "规格 " prefix.
        // Both differ from the share page.
        findViewById<TextView>(R.id.product_share_price).text = "¥${productShare.price}".removeZero()
        findViewById<RelativeLayout>(R.id.ahead_layout).visibility =
            if (productShare.reserveAheadPrice == null || productShare.reserveAheadPrice == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.ahead_price).text =
            "¥" + "${productShare.reserveAheadPrice}".removeZero()
        findViewById<RelativeLayout>(R.id.ding_layout).visibility =
            if (productShare.reservePrice == null || productShare.reservePrice == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.ding_price).text =
            "¥" + "${productShare.reservePrice}".removeZero()
        findViewById<RelativeLayout>(R.id.wei_layout).visibility =
            if (productShare.totalPrice == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.wei_price).text =
            "¥" + "${productShare.totalPrice}".removeZero()
        findViewById<TextView>(R.id.product_share_name).text = productShare.name
        findViewById<TextView>(R.id.product_share_sku).text = "规格 " + productShare.skuProperties
        // The image loads without the size or corner transforms that the share page applies.
        GlideArms.with(activity).load(productShare.pic)
                .into(findViewById<ImageView>(R.id.product_share_pic))
        GlideArms.with(activity)
                .load(if (productShare.showPayAll) R.mipmap.ic_stamp_deal else R.mipmap.ic_stamp_reservation)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.product_share_pay_type))
    }

    /**
     * Left empty, so no orientation is set here.
     */
    override fun initOrientation() {}

}
