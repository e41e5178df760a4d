/*
 * Shows an injected LuckType list as a full-screen pager that starts at an injected index, with a
 * "current/total" indicator above it. Tapping an item closes the screen, and tapping a child view
 * of an item opens the route for that item's protoId. Both fields must be injected before initData
 * runs, and initData finishes at once if the list was never set.
 */
package com.dralania.mokeng.widget.photobrowser

import android.os.Bundle
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.newversion.adapter.SkuBrowserAdapter2

class SkuBrowser2Activity : MySupportActivity<IPresenter>() {

    lateinit var mVitalityList: List<LuckType>

    /**
     * Lazy, so the adapter is built inside initData, after injection has set mVitalityList;
     * touching it earlier would throw.
     */
    private val mVitalityAdapter by lazy {
        SkuBrowserAdapter2(mVitalityList)
            .apply {
                setOnItemClickListener { _, _, _ ->
                    finish()
                }
                setOnItemChildClickListener { _, _, position ->
                    mVitalityList[position].protoId?.let {
                        PageUtils.jumpRouter(activity, 0, it)
                    }
                }
            }
    }

    @JvmField
    var position = 0

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_sku_browser_2
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    override fun finish() {
        super.finish()
        // Every close path gets this exit animation, including item taps and the case where the
        // list is missing.
        overridePendingTransition(0, R.anim.picture_anim_exit)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!::mVitalityList.isInitialized) {
            finish()
            return
        }
        // An empty list shows "1/0"; the page callback below rewrites this text for the starting
        // page.
        findViewById<TextView>(R.id.sku_browser_indicator).text = "1/${mVitalityList.size}"
        findViewById<ViewPager2>(R.id.sku_browser_vp2).apply {
            adapter = mVitalityAdapter
            // Keeps every page attached; coerceAtLeast(1) is needed because ViewPager2 rejects a
            // limit of 0, so an empty list gives 1.
            offscreenPageLimit = mVitalityList.size.coerceAtLeast(1)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    this@SkuBrowser2Activity.findViewById<TextView>(R.id.sku_browser_indicator).text =
                        "${position + 1}/${mVitalityList.size}"
                }
            })
            // Only indexes 0–2 smooth-scroll; position 5, for example, jumps straight there.
            setCurrentItem(position, position < 3)
        }
    }
}
