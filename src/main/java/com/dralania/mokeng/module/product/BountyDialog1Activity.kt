/*
 * Shows a congratulation screen for the first LuckCongratulation in blindBoxes, which is filled
 * from the "KEY_LIST" extra. initView supplies the layout whose views initData fills. initData
 * closes the screen when there is nothing to show; otherwise it starts the background animation,
 * binds picture, text and level label, and wires two close buttons. Only element 0 is read, so any
 * further entries are ignored here.
 */
package com.dralania.mokeng.module.product

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.ARouterPath
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.blindbox_dialog_activity.*

@Route(path = ARouterPath.BlindBoxDialog1Activity)
class BountyDialog1Activity : MySupportActivity<IPresenter>() {

    /**
     * 接收ARouter数据
     */
    @Autowired(name = "KEY_LIST")
    @JvmField
    var blindBoxes: List<LuckCongratulation>? = null

    // Status bar text is light, content fits below a status bar view whose id comes from another
    // package's R class, and the navigation bar is transparent.
    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(com.ixvavik.oqsl.R.id.view)
                .transparentNavigationBar()
                .init()
    }

    override fun initOrientation() {
    }

    // Returns the layout id rather than an inflated view; the synthetic view properties used in
    // initData refer to this layout.
    override fun initView(savedInstanceState: Bundle?): Int {

        return R.layout.blindbox_dialog_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null or empty list closes the screen, and the return keeps the code below, which reads
        // element 0 with !!, from running.
        if (null == blindBoxes || blindBoxes?.size == 0) {
            finish()
            return
        }
        val hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.img_xz)
        // The linear interpolator keeps the animation's speed constant over each cycle.
        hyperspaceJumpAnimation.interpolator = LinearInterpolator()
        blindbox_congratulation_bg.startAnimation(hyperspaceJumpAnimation)


        GlideArms.with(activity)
                .load(blindBoxes!![0].skuPicture)
                .into(blindbox_congratulation_image)
        blindbox_congratulation_text.text = blindBoxes!![0].skuProperties

        sku_browser_item_level.text = blindBoxes!![0].skuName
        // The level label is hidden when skuName is null or empty, and shown otherwise.
        sku_browser_item_level.visibility = if (blindBoxes!![0].skuName.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Level color is picked by sort: sort 3 gives "#FEB018", sort 10 gives "#FF60F3", and an
        // unlisted value such as 1 falls to "#69FDDD". Sorts 2 and 4 share one color, as do 3 and
        // 5.
        sku_browser_item_level.setTextColor(Color.parseColor(when (blindBoxes!![0].sort) {
            2 -> "#FED218"
            3 -> "#FEB018"
            4 -> "#FED218"
            5 -> "#FEB018"
            10 -> "#FF60F3"//紫色
            11 -> "#69A8FD"//蓝色
            else -> "#69FDDD"
        }))


        // Navigates to a fixed route with a login navigation callback, then closes this screen
        // without waiting for the navigation result.
        blindbox_congratulation_finish1.setOnClickListener {
            ARouter.getInstance().build("/PAGE/shang/gui").navigation(activity, LoginNavigationCallbackImpl())
            finish()
        }
        // The second button only closes the screen.
        blindbox_congratulation_finish2.setOnClickListener {
            finish()
        }
    }


}
