/*
 * Shows a "my cards" screen: a header with a back button, a card count, and two tabs switching a
 * ViewPager between two InviteFreeMeFragment pages created with indices 0 and 1. A CommonNavigator
 * adapter builds each tab as a clip title wrapped in a badge view, drawn over a rounded pill
 * indicator. ViewPagerHelper.bind links pager scrolling and selection to the indicator, and tab
 * clicks set the pager's current item directly. The tab count comes from titles and the page count
 * from the fragment list, so both must stay the same length and order.
 */
package com.dralania.mokeng.module.news

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.widget.FontTextView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class InviteFreeMeActivity : MySupportActivity<IPresenter>() {
    /**
     * Tab order must match the fragment order: index 0 is the first page and index 1 the second.
     */
    private val titles by lazy {
        arrayOf("助力记录", "免费抽记录")
    }
    /**
     * Exposed as a plain public field for Java callers. It is read only once in initData, so it
     * must be set before then. A null value renders as "xnull" through the string template.
     */
    @JvmField
    var cckNum: String? = "0"

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_free_me
    }

    override fun initData(savedInstanceState: Bundle?) {
        // For example, cckNum "3" displays "x3".
        findViewById<FontTextView>(R.id.cck_count).text = "x$cckNum"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            this.finish()
        }
        findViewById<TextView>(R.id.header_title).text = "我的抽抽卡"
        val magicIndicator: MagicIndicator = findViewById(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(this)
        // In adjust mode the tabs split the navigator's width instead of scrolling.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                // textColor is the unselected text color, and clipColor is drawn over the part of
                // the title covered by the indicator, so the selected tab reads black on the red
                // pill.
                clipPagerTitleView.textColor = commonNavigator.resources.getColor(R.color.white)
                clipPagerTitleView.clipColor = commonNavigator.resources.getColor(R.color.black)
                clipPagerTitleView.text = titles[index]
                // dp2px returns pixels, so the size is set as a pixel value.
                clipPagerTitleView.textSize = dp2px(13).toFloat()
                // Looks up the pager again on each click. The indicator then follows through the
                // binding made at the end of initData.
                clipPagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.innerPagerTitleView = clipPagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val navigatorHeight = dp2px(32).toFloat()
                val borderWidth = dp2px(2).toFloat()
                // The pill is inset by the border on every side. With a 32dp bar and a 2dp border,
                // the line is 32 - 2*2 = 28dp tall and offset 2dp. The 16dp radius makes its ends
                // fully round.
                val lineHeight = navigatorHeight - 2 * borderWidth
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = lineHeight
                indicator.roundRadius = dp2px(16).toFloat()
                indicator.yOffset = borderWidth
                indicator.xOffset = borderWidth
                indicator.setColors(commonNavigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        val pager = findViewById<ViewPager>(R.id.viewpager)
        // The list order defines the page order and must line up with titles.
        val fragments: MutableList<Fragment?> = ArrayList()
        fragments.add(InviteFreeMeFragment.newInstance(0))
        fragments.add(InviteFreeMeFragment.newInstance(1))
        val adapter = SimplePagerAdapter(this.supportFragmentManager, fragments)
        pager.adapter = adapter
        // The binding is made after the pager has its adapter, so both sides have their pages when
        // linking.
        ViewPagerHelper.bind(magicIndicator, pager)
    }

}
