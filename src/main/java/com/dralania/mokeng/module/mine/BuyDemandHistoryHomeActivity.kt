/*
 * Shows the buy-demand screen as three swipeable tabs, each holding a BuyDemandHistoryFragment.
 * initData sets the header and back button, then initIndicator builds the tab strip, fills the
 * ViewPager and links the two. The tab strip draws each label over a rounded red pill that slides
 * under the selected tab, and tapping a label changes the page. The title array sets the tab count
 * for both the tab strip and the pager's off-screen limit.
 */
package com.dralania.mokeng.module.mine

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.product.fragment.BuyDemandHistoryFragment
import kotlinx.android.synthetic.main.mine_coupon_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class BuyDemandHistoryHomeActivity : MySupportActivity<IPresenter>() {
    /**
     * The tab labels, in display order; their count is the number of tabs the tab strip draws.
     */
    private val title: Array<String> by lazy {
        arrayOf("求购中", "求购成功", "求购历史")
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_coupon_activity

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.buy_demand)
        header_left.setOnClickListener { finish() }
        initIndicator()
    }

    private fun initIndicator() {
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the strip's width rather than letting it
        // scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = title.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                // Labels are drawn in the first color, and the part covered by the sliding pill is
                // clipped to the second color.
                clipPagerTitleView.setTextColor(navigator.resources.getColor(R.color.white))
                clipPagerTitleView.setClipColor(navigator.resources.getColor(R.color.black))
                clipPagerTitleView.text = title[index]
                clipPagerTitleView.textSize = dp2px(14).toFloat()
                // A tap only moves the pager; the binding set up at the end of initIndicator moves
                // the strip to match.
                clipPagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val dp30 = dp2px(30)
                val dp2 = dp2px(2)
                val indicator = LinePagerIndicator(context)
                // The pill is 30dp minus a 2dp margin top and bottom, so if dp2px(30) is 90 and
                // dp2px(2) is 6, the line is 78 px tall.
                indicator.lineHeight = dp30 - dp2 * 2f
                indicator.roundRadius = dp2px(16).toFloat()
                // The 2dp offsets keep the pill inset from the strip's bottom and from each side
                // of its tab.
                indicator.yOffset = dp2.toFloat()
                indicator.xOffset = dp2.toFloat()
                indicator.setColors(navigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = navigator

        // With three pages and a limit of three, every page stays loaded, so switching tabs does
        // not rebuild any fragment.
        viewpager.offscreenPageLimit = title.size
        viewpager.adapter = SimplePagerAdapter(
            supportFragmentManager, mutableListOf<Fragment>().apply {
                add(BuyDemandHistoryFragment.newInstance(0))
                add(BuyDemandHistoryFragment.newInstance(2))
                add(BuyDemandHistoryFragment.newInstance(1))
            })
        // Links the strip and the pager so that swiping scrolls the pill and selecting a page
        // highlights its label.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }
}
