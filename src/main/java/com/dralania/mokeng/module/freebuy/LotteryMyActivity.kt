/*
 * Builds the free-lottery list screen. It has a header with a rules link and a back button, and a
 * ViewPager of LotteryListFragment pages under a MagicIndicator tab strip. The injected type field
 * decides the layout. Type 1 gives two pages, built with arguments 0 and 1, and binds the tabs to
 * the pager. Any other value gives one page with argument 1 and hides the strip. Tab titles come
 * from the lazily built title array, which feeds the navigator adapter.
 */
package com.dralania.mokeng.module.freebuy

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class LotteryMyActivity : MySupportActivity<IPresenter>() {
    @JvmField
    var type: Int = 0

    /**
     * Lazy, so the strings are resolved on first use from getCount rather than at construction.
     * Its two entries fix the tab count even when only one page is built.
     */
    private val title by lazy {
        arrayOf(getString(R.string.all_draws), getString(R.string.my_lottery))
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        // Reuses the mine_coupon_activity layout, which must contain the header views,
        // magicIndicator and viewpager that initData looks up.
        return R.layout.mine_coupon_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.free_lottery)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.rule)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.agreements-host.example/agreements/freeLotteryAgreement.html")
                    .navigation()
        }
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.textColor = navigator.resources.getColor(R.color.white)
                simplePagerTitleView.setClipColor(navigator.resources.getColor(R.color.black))
                simplePagerTitleView.text = title[index]
                simplePagerTitleView.textSize = ArmsUtils.sp2px(context, 14f).toFloat()
                // Tapping a title moves the pager to the same index, which relies on titles and
                // pages being in the same order.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The indicator fills a 30dp band less a 2dp margin on each edge. On a 3x screen,
                // yInt is 90px and lineHeight is 6px, so the pill is 90 - 12 = 78px tall, lifted
                // 6px from the bottom and inset 6px at each side.
                val yInt = UIUtil.dip2px(context, 30.0)
                val lineHeight = UIUtil.dip2px(context, 2.0)
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = (yInt - 2 * lineHeight).toFloat()
                indicator.roundRadius = 16.dp2px().toFloat()//圆角弧度半径
                indicator.yOffset = lineHeight.toFloat()
                indicator.xOffset = lineHeight.toFloat()
                indicator.setColors(navigator.resources.getColor(R.color.custom_red))


                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = navigator
        // Pages are added in tab order. For type 1, argument 0 comes first and argument 1 second,
        // matching the two titles. For any other type, only the argument-1 page exists.
        findViewById<ViewPager>(R.id.viewpager).adapter = SimplePagerAdapter(supportFragmentManager, mutableListOf<Fragment>().apply {
            if (type == 1) {
                add(LotteryListFragment.newInstance(0))
            }
            add(LotteryListFragment.newInstance(1))
        })
        // Binding happens only in the two-page case, so tab selection and paging stay in sync.
        // Otherwise the strip is hidden, because its two titles would not match the single page.
        if (type == 1) {
            ViewPagerHelper.bind(findViewById(R.id.magicIndicator), findViewById(R.id.viewpager))
        } else {
            findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
        }
    }
}
