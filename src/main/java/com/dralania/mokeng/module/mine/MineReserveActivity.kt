/*
 * Reservation screen with three tabs: a MagicIndicator tab strip over a ViewPager of three
 * fragments. initData sets the header and calls initIndicator, which builds the navigator adapter,
 * the pager adapter and finally links the two through ViewPagerHelper. Tab index i shows titles[i]
 * and fragment i, so the title array and fragment list must keep the same order and length.
 */
package com.dralania.mokeng.module.mine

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
import com.dralania.mokeng.module.mine.fragment.MineReserveAllFragment
import com.dralania.mokeng.module.product.fragment.ReserveInProgressFragment
import com.dralania.mokeng.module.product.fragment.ReserveListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class MineReserveActivity : MySupportActivity<IPresenter>() {
    /**
     * Reuses the coupon activity layout, which provides the header, indicator and pager ids used
     * below.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.mine_coupon_activity

    /**
     * Lazy because getString needs the activity's resources. Three labels, the first hard-coded
     * and the others from string resources.
     */
    private val titles: Array<String> by lazy {
        arrayOf(
                "申请中",
                getString(R.string.win_the_lottery),
                getString(R.string.reserve_record)
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.my_reserve)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        initIndicator()
    }


    private fun initIndicator() {
        val indicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the width instead of making them scrollable.
        navigator.adjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                // The text is white, and the part of the title covered by the indicator is clipped
                // to black.
                clipPagerTitleView.textColor = navigator.resources.getColor(R.color.white)
                clipPagerTitleView.clipColor = navigator.resources.getColor(R.color.black)
                clipPagerTitleView.text = titles[index]
                clipPagerTitleView.textSize = dp2px(14)
                // Tapping a title switches the pager page; the binding at the end then moves the
                // indicator to match.
                clipPagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // Line height is 30dp minus 2×2dp padding = 26dp. Offset 2dp from each edge with a
                // 16dp radius, it forms a pill behind the selected title.
                val height = dp2px(30)
                val padding = dp2px(2)
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = height - 2 * padding
                indicator.roundRadius = dp2px(16)
                indicator.yOffset = padding
                indicator.xOffset = padding
                indicator.setColors(navigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        indicator.navigator = navigator
        // Fragment order (in progress, list, all) must match the titles order.
        findViewById<ViewPager>(R.id.viewpager).adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf<Fragment>().also {
            it.add(ReserveInProgressFragment.newInstance())
            it.add(ReserveListFragment.newInstance())
            it.add(MineReserveAllFragment.newInstance())
        })
        // With three pages a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate them.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = titles.size
        // The binding forwards the pager's scroll and selection events to the indicator so both
        // stay in sync.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
    }
}
