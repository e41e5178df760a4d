/*
 * Builds a screen with two tabs, titled by R.string.i_participated and R.string.i_initiated, each
 * backed by a fragment in a ViewPager. initData attaches a MagicIndicator CommonNavigator whose
 * adapter makes one clip-colored title per entry of title, adds a red dot badge where titleList
 * marks one, and draws a rounded line indicator behind the selected title. ViewPagerHelper.bind
 * keeps indicator and pager in step during swipes, while title clicks move the pager directly.
 * defaultPosition does not choose the outer tab here; it is handed to the buy fragment.
 */
package com.dralania.mokeng.module.auction

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class AuctionMyActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var defaultPosition: Int = 0

    /**
     * Lazy so getString runs only after the activity has resources, on first use in initData; the
     * order of entries is the order of tabs and pages.
     */
    private val title: Array<String> by lazy {
        arrayOf(getString(R.string.i_participated), getString(R.string.i_initiated))
    }
    /**
     * 0..title.size is inclusive, so for two titles this holds three RedPoint entries (0, 1, 2);
     * getTitleView only reads indices below title.size.
     */
    private val titleList: MutableList<RedPoint> by lazy {
        mutableListOf<RedPoint>().apply { for (i in 0..title.size) add(RedPoint(i)) }
    }

    /**
     * Returns the layout resource id for the base class to inflate, rather than a View.
     */
    override fun initView(savedInstanceState: Bundle?) =
            R.layout.auction_activity_my

    override fun initData(savedInstanceState: Bundle?) {
        // The header's left area closes the screen.
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Tab count comes from title, so adding a title also needs a matching fragment in
                // the list built below.
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                // White is the normal text color; black is used for the part of the text the
                // moving selection clips over it.
                simplePagerTitleView.textColor = commonNavigator.getResources().getColor(R.color.white)
                simplePagerTitleView.clipColor = commonNavigator.getResources().getColor(R.color.black)
                simplePagerTitleView.text = title[index]
                // applyDimension turns 14 dp into pixels for the current display, since the title
                // view takes its size in pixels.
                simplePagerTitleView.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, commonNavigator.getResources().getDisplayMetrics())
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title jumps the pager to that index; the indicator then follows
                    // through the ViewPagerHelper binding.
                    findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index)
                }
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                // With auto-cancel off, the badge stays visible after its tab is selected.
                badgePagerTitleView.isAutoCancelBadge = false
                // A badge is only attached when the entry's isPoint equals 1; otherwise the
                // wrapper shows just the title.
                if (titleList[index].isPoint == 1) {
                    badgePagerTitleView.badgeView = ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout)
                    // Places the dot at the title content's top-right corner, shifted 1 dp on each
                    // axis.
                    badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, dp2px(1))
                    badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, dp2px(1))
                }
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator: LinePagerIndicator
                val height = dp2px(32)
                val radius = dp2px(16).toFloat()
                val offset = dp2px(2).toFloat()
                indicator = LinePagerIndicator(context)
                // The line is inset by offset on top and bottom: if dp2px(32) were 64 and dp2px(2)
                // were 4, lineHeight would be 64 - 8 = 56 px.
                indicator.lineHeight = height - (2 * offset)
                // The radius is half the full 32 dp height, which rounds the line's ends.
                indicator.roundRadius = radius
                indicator.yOffset = offset
                indicator.xOffset = offset
                indicator.setColors(commonNavigator.getResources().getColor(R.color.custom_red))
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator

        val pager = findViewById<ViewPager>(R.id.viewpager)
        // With a limit equal to the page count, both pages stay created while the user switches
        // tabs.
        pager.offscreenPageLimit = title.size
        val fragments = mutableListOf<Fragment>()
        // The buy fragment receives defaultPosition as its own KEY_POSITION argument and uses it
        // for its inner tab.
        fragments.add(AuctionMyBuyFragment.newInstance(defaultPosition))
        fragments.add(AuctionMySellFragment.newInstance())
        // Fragments are added in the same order as title, so index i of the navigator maps to page
        // i.
        pager.adapter = SimplePagerAdapter(supportFragmentManager, fragments)
        // Binding must follow setting the adapter so the indicator tracks the pager's scroll and
        // selection callbacks.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), pager)
        // KEY_POSITION is the sub-tab of "I participated" (passed to the buy fragment above), so the
        // page opens on that side.
        pager.currentItem = 0
    }


}
