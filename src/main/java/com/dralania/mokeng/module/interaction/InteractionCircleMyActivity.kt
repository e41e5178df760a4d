/*
 * Builds a two-tab screen of the user's circles. A title strip sits above a ViewPager that holds
 * two InteractionCircleMyFragment pages, created with the arguments 0 and 1. initIndicator builds
 * one tab title for each entry in title and a fixed-width underline indicator. It then attaches
 * the pager adapter and binds the strip to the pager, so that taps and swipes keep the two in
 * step. The tab index, the title entry and the fragment position share the same order.
 */
package com.dralania.mokeng.module.interaction

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter

import kotlinx.android.synthetic.main.studio_activity_see.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class InteractionCircleMyActivity : MySupportActivity<IPresenter>() {

    @JvmField
    @Autowired(name = "KEY_NAME")
    var name: String? = null

    /**
     * Tab order here must match the fragment order below: index 0 pairs with newInstance(0) and
     * index 1 with newInstance(1).
     */
    private val title: Array<String> = arrayOf("我加入的", "我管理的")

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.my_circle)
        header_left.setOnClickListener { finish() }
        initIndicator()
    }

    private fun initIndicator() {

        val navigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the full width of the strip instead of letting
        // it scroll.
        navigator.isAdjustMode = true
        navigator.adapter = (object : CommonNavigatorAdapter() {
            override fun getCount(): Int = title.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each colour-fading title is wrapped in a badge view, which is what gets returned
                // as the tab.
                val titleView = BadgePagerTitleView(context)
                val colorTitleView = ColorTransitionPagerTitleView(context)
                colorTitleView.normalColor = navigator.resources.getColor(R.color.custom_black)
                colorTitleView.selectedColor = navigator.resources.getColor(R.color.custom_blue)
                colorTitleView.text = title[index]
                colorTitleView.paint.isFakeBoldText = true
                // Tapping a title switches the pager to that tab's index.
                colorTitleView.setOnClickListener { viewpager.currentItem = index }
                titleView.innerPagerTitleView = colorTitleView
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(navigator.resources.getColor(R.color.custom_red))
                // MODE_EXACTLY keeps the line at the set 40dp width no matter how wide the title
                // text is.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = dp2px(40)
                indicator.lineHeight = dp2px(2)
                return indicator
            }

        })
        magicIndicator.navigator = navigator
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf<Fragment>().apply {
            add(InteractionCircleMyFragment.newInstance(0))
            add(InteractionCircleMyFragment.newInstance(1))
        })
        // Binding forwards the pager's scroll and selection events to the strip, so swiping moves
        // the indicator.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.studio_activity_see
    }
}
