/*
 * Shows two or three ranking lists as swipeable pages under a tab strip, depending on the showMoli
 * flag. The tab adapter, the fragment list and the page-selection record all shift indexes by the
 * same rule. With showMoli on, the first title and a rank-type-3 fragment lead; with it off, both
 * are dropped. initData builds the tab strip, fills the pager, binds the two and finally selects
 * defaultPosition. Both fields must therefore be set before initData runs.
 */
package com.dralania.mokeng.module.main

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.viewpager.widget.ViewPager

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.app.utils.SimplePagerAdapter

import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.proto_rank_activity.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ProtoRankListActivity: MySupportActivity<IPresenter>() {

    /**
     * Lazy, so getString runs only on first use, after construction. Index 0 is the title shown
     * only when showMoli is true.
     */
    private val titles by lazy {
        arrayOf(
            getString(R.string.probability_moli_list),
            getString(R.string.hot_sale_list),
            getString(R.string.reserved_list)
        )
    }

    @JvmField
    var defaultPosition = 0

    /**
     * When true, adds the first title and a leading page, shifting every other page right by one.
     */
    @JvmField
    var showMoli = false

    override fun initView(savedInstanceState: Bundle?) = R.layout.proto_rank_activity

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }

        val navigator = CommonNavigator(activity)
        navigator.adjustMode = false
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Without showMoli the first title is skipped, so two tabs remain.
            override fun getCount() = if (showMoli) titles.size else titles.size - 1

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                // Normal and selected colors are the same, so only the scale transition marks the
                // current tab.
                simplePagerTitleView.normalColor = navigator.resources.getColor(R.color.custom_black)
                simplePagerTitleView.selectedColor = navigator.resources.getColor(R.color.custom_black)
                // Maps tab index to title: with showMoli off, tab 0 shows titles[1] and tab 1
                // shows titles[2].
                simplePagerTitleView.text = titles[if (showMoli) index else index + 1]
                simplePagerTitleView.setPadding(0, 0, 0, 0)
                simplePagerTitleView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the fixed 12dp lineWidth instead of matching the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 12.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setColors(navigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = navigator

        // Page order must match the titles: rank types 3, 0, 2 with showMoli, otherwise 0, 2.
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, mutableListOf<ProtoRankReserveFragment>().apply {
            if (showMoli) add(ProtoRankReserveFragment.newInstance(3))
            add(ProtoRankReserveFragment.newInstance(0))
            add(ProtoRankReserveFragment.newInstance(2))
        })
        // The limit equals the page count, so every list stays alive while swiping.
        viewpager.offscreenPageLimit = if (showMoli) 3 else 2
        ViewPagerHelper.bind(magicIndicator, viewpager)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Sends a record request on an IO thread; its result is discarded.
            override fun onPageSelected(position: Int) {
                // The page index is mapped to the rank type of the fragment shown on it
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf<String, Any>(
                        "event" to "shop_hotsale_slide",
                        "extra" to if (showMoli) when (position) {
                            // With showMoli, pages 0, 1, 2 report rank types 3, 0, 2.
                            0 -> 3
                            1 -> 0
                            else -> 2
                        }
                        else when (position) {
                            // Without showMoli, page 0 reports 0 and page 1 reports 2, matching
                            // the fragment list.
                            1 -> 2
                            else -> position
                        }
                    ))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
        })
        // This is set last so the page listener is already attached and a jump to a non-zero
        // position is recorded. ViewPager clamps a position beyond the page count to the last
        // page.
        viewpager.currentItem = defaultPosition
    }
}
