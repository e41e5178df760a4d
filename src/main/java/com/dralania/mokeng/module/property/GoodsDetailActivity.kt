/*
 * Shows one PropertyInfo item with its picture, SKU text, name, price and state-dependent
 * controls, and routes button taps from this page. propertyInfo is filled from the intent by the
 * ARouter injector, and initData ends the page when it is unset. onClick dispatches by view id:
 * bind opens the activation page with the orderId, sell either opens the transfer product or the
 * sell page depending on state, and close finishes. Any delivered GoodsEvent also finishes the
 * page.
 */
package com.dralania.mokeng.module.property

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.PropertyInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GoodsEvent
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView

import java.util.Locale

import org.simple.eventbus.Subscriber

/**
 * 需要初始化变量：
 * propertyInfo : PropertyInfo
 */
class GoodsDetailActivity : MySupportActivity<IPresenter>() {
    /**
     * Stays uninitialized when the KEY_OBJECT extra is missing or cannot be parsed.
     */
    lateinit var propertyInfo: PropertyInfo


    override fun initData(savedInstanceState: Bundle?) {
        // Without this check, the first property read below would throw
        // UninitializedPropertyAccessException; returning after finish skips all view binding.
        if (!::propertyInfo.isInitialized) {
            finish()
            return
        }

        // The picture is loaded at 160 dp, center-cropped, with 4 dp rounded corners.
        GlideArms.with(activity)
                .load(propertyInfo.skuPicture)
                .apply(RequestOptions().override(dp2px(160)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(findViewById<ImageView>(R.id.goods_detail_pic))
        findViewById<TextView>(R.id.goods_detail_sku).text = propertyInfo.skuProperties
        findViewById<TextView>(R.id.goods_detail_name).text = propertyInfo.pName
        // The price is formatted to two decimals in the device locale, so 12.5 becomes 12.50, or
        // 12,50 where a comma is the decimal separator, before it is passed to changTVsize.
        findViewById<FontTextView>(R.id.goods_detail_price).text =
                CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", propertyInfo.price), false)

        // Any state other than 1, 2 or 3 leaves the layout's default visibility and sell button
        // untouched.
        when (propertyInfo.state) {
            // In state 1 the bind row is visible, the code is hidden and the sell button is
            // disabled.
            1 -> {
                findViewById<LinearLayout>(R.id.goods_detail_bind_layout).visibility = if (propertyInfo.state == 0) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.goods_detail_activation_code).visibility = View.GONE
                findViewById<TextView>(R.id.goods_detail_sell).isEnabled = false
                findViewById<TextView>(R.id.goods_detail_sell).isSelected = false
                findViewById<TextView>(R.id.goods_detail_sell).text = getString(R.string.trans_as_secondhand)
            }

            // In state 2 the bind row is hidden, the full vipCode is shown and sell is enabled but
            // not selected, so a tap opens the sell page.
            2 -> {
                findViewById<LinearLayout>(R.id.goods_detail_bind_layout).visibility = View.GONE
                findViewById<TextView>(R.id.goods_detail_activation_code).visibility = View.VISIBLE
                findViewById<TextView>(R.id.goods_detail_activation_code).text = propertyInfo.vipCode
                findViewById<TextView>(R.id.goods_detail_sell).isEnabled = true
                findViewById<TextView>(R.id.goods_detail_sell).isSelected = false
                findViewById<TextView>(R.id.goods_detail_sell).text = getString(R.string.trans_as_secondhand)
            }

            // State 3 matches state 2 but selects the button, and its label appends the transfer
            // price, so a transferPrice of 99.0 yields "(¥" plus changTVsize of "99.00" plus ")".
            3 -> {
                findViewById<LinearLayout>(R.id.goods_detail_bind_layout).visibility = View.GONE
                findViewById<TextView>(R.id.goods_detail_activation_code).visibility = View.VISIBLE
                findViewById<TextView>(R.id.goods_detail_activation_code).text = propertyInfo.vipCode
                findViewById<TextView>(R.id.goods_detail_sell).isEnabled = true
                findViewById<TextView>(R.id.goods_detail_sell).isSelected = true

                findViewById<TextView>(R.id.goods_detail_sell).text = getString(R.string.in_transfer) +
                        " (¥${CommonUtils.changTVsize(
                                String.format(Locale.getDefault(), "%.2f", propertyInfo.transferPrice))})"
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.property_activity_goods_detail
    }

    /**
     * Taps on views with any other id do nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            //            激活
            R.id.goods_detail_bind -> {
                // The orderId is passed as KEY_ID, with LoginNavigationCallbackImpl as the
                // navigation callback.
                ARouter.getInstance().build("/PAGE/property/activation").withString("KEY_ID", propertyInfo.orderId).navigation(activity, LoginNavigationCallbackImpl())
            }
//            发布转售
            com.ixvavik.oqsl.R.id.goods_detail_sell -> {
                // State 2 passes the whole object as KEY_OBJECT, which ARouter serializes through
                // its SerializationService; state 1 and any other state do nothing.
                when (propertyInfo.state) {
                    //            出售中
                    3 -> {
                        // Nothing happens when transferProId is null; otherwise the id goes to
                        // productJumpCheck.
                        propertyInfo.transferProId?.apply {
                            PageUtils.productJumpCheck(activity, this)
                        }
                    }
                    //            立即出售
                    2 ->
                        ARouter.getInstance().build("/PAGE/property/goods/sell").withObject("KEY_OBJECT", propertyInfo).navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.goods_detail_close -> {
                finish()
            }
        }
    }

    /**
     * The page closes whenever a GoodsEvent is delivered, whatever the event contains.
     */
    @Subscriber
    fun goods(event: GoodsEvent) {
        finish()
    }
}
