/*
 * Shows one won prize in detail. The cover image is loaded at 200 dp with a center crop and 8 dp
 * rounded corners, and the sku properties appear as a gold name over a gold shadow, with two
 * buttons below. prizeInfo is filled from the launching Intent; initData closes the screen if it
 * is unset, and otherwise binds the views and then starts the entrance animations in anim(). The
 * first button opens the order detail for the prize id, while the close button and the second
 * button just finish.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView1
import com.dralania.mokeng.widget.ShadowContainer

/**
 * MK抽赏/查看详情
 */
@Route(path = "/PAGE/list/mk/share1")
class BountyMKDialog4Activity : MySupportActivity<IPresenter>() {
    /**
     * Left unset when the Intent extra could not be parsed into it; every later read relies on the
     * isInitialized check in initData.
     */
    lateinit var prizeInfo: BlindBoxCongratulation

    override fun initView(savedInstanceState: Bundle?) = R.layout.blindbox_mk_dialog_activity4

    private var userInfo: UserInfo? = null

    /**
     * One lazily built instance fades views from transparent to opaque over 300 ms at a constant
     * rate; anim() starts it on both buttons at once.
     */
    private val alphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Returning right after finish() keeps the unset lateinit prizeInfo from being read below.
        if (!::prizeInfo.isInitialized) {
            finish()
            return
        }

        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

        GlideArms.with(activity).load(prizeInfo.coverPic)
            .apply(RequestOptions().override(200.dp2px()).transform(
                CenterCrop(),
                RoundedCorners(8.dp2px())
            )).into(findViewById<ImageView>(R.id.moli_result_item_image))
        findViewById<TextView>(R.id.moli_result_item_name).text = prizeInfo.skuProperties
        findViewById<FontTextView1>(R.id.moli_result_item_type).visibility = View.INVISIBLE

        // The gold colour goes to both the name text and the container shadow, and the shadow is
        // then switched on.
        findViewById<TextView>(R.id.moli_result_item_name)
            .setTextColor(resources.getColor(R.color.moli_color_gold))
        findViewById<ShadowContainer>(R.id.moli_result_item_shadow)
            .setShadowColor(resources.getColor(R.color.moli_color_gold))
        findViewById<ShadowContainer>(R.id.moli_result_item_shadow).setDrawShadow(true)
        // The animations start only after every view has its content.
        anim()
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
    }

    fun onClick(view: View) {
        when (view.id) {

            R.id.card_result_close -> {
                finish()
            }
            // Passes the prize id as KEY_ID to the order detail route with the login callback,
            // then closes.
            R.id.blindbox_congratulation_finish1 -> {
                ARouter.getInstance().build("/PAGE/order/detail")
                    .withString("KEY_ID", prizeInfo.id).navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            R.id.blindbox_congratulation_finish2 -> {
                finish()
            }
        }

    }

    /**
     * The buttons fade in, the type label and the name use moli_text_in, and the image uses
     * moli_imge_in, whose end triggers the star check.
     */
    private fun anim() {
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).startAnimation(
            alphaAnimation
        )
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).startAnimation(
            alphaAnimation
        )
        findViewById<FontTextView1>(R.id.moli_result_item_type).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.moli_text_in
            )
        )
        findViewById<ImageView>(R.id.moli_result_item_image).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.moli_imge_in
            ).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    // The star's visibility is settled only when the image animation ends:
                    // childType 4, 5 or 10 shows it, so a childType of 10 gives VISIBLE and 3
                    // gives GONE.
                    override fun onAnimationEnd(animation: Animation?) {
                        findViewById<LottieAnimationView>(R.id.moli_result_item_star).visibility =
                            if (prizeInfo.childType == 4 || prizeInfo.childType == 5 || prizeInfo.childType == 10) View.VISIBLE else View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            })

        findViewById<TextView>(R.id.moli_result_item_name).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.moli_text_in
            )
        )
    }
}
