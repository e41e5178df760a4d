/*
 * Builds the header in code as a vertical stack of a cropped picture, the price and the name, and
 * fills it when setData receives a product detail. The views exist only after initView, so setData
 * returns early while view is null, and it reads the lateinit fields only after that check.
 */
package com.dralania.mokeng.module.product.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

/**
 * Top of the goods detail page: the first banner picture (or the cover), the name and the price.
 * Its views are built in code.
 */
class PDPartHeaderFragment : MySupportFragment<IPresenter>() {

    private lateinit var image: ImageView
    private lateinit var name: TextView
    private lateinit var price: TextView

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The picture has a fixed height and the full width; the CENTER_CROP set above fills that
        // box and cuts off whatever overflows.
        root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 375.dp2px()))
        price = TextView(context)
        price.textSize = 20f
        price.setPadding(15.dp2px(), 10.dp2px(), 15.dp2px(), 0)
        root.addView(price)
        name = TextView(context)
        name.textSize = 16f
        name.setPadding(15.dp2px(), 6.dp2px(), 15.dp2px(), 10.dp2px())
        root.addView(name)
        return root
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Non-ProductDetail input is ignored.
     */
    override fun setData(data: Any?) {
        if (data !is ProductDetail || view == null) {
            return
        }
        val product = data.product
        name.text = product.name
        // A null presentPrice leaves only the currency sign; otherwise the number's text goes
        // through removeZero before it is shown.
        price.text = "¥${product.presentPrice?.toString()?.removeZero() ?: ""}"
        // bannerPic holds semicolon-separated entries. For example, "a.jpg;b.jpg" gives a.jpg, and
        // ";b.jpg" skips the empty first entry and gives b.jpg. A null, empty or all-empty
        // bannerPic such as ";" falls back to coverPic.
        val pic = product.bannerPic?.split(";")?.firstOrNull { it.isNotEmpty() } ?: product.coverPic
        GlideArms.with(this).load(pic).into(image)
    }
}
