/*
 * Hosts pages of BlindBoxMoLiDiamondFragment in a swipeable pager under a tab strip, with a header
 * button that flips the sort order. The type value from the intent decides the pages: type 3 gives
 * a single page and hides the tabs, and any other value gives four pages. Tabs and pages are
 * linked by index in both directions. A tap on a title selects a page, and a swipe moves the
 * indicator. The fragment list reads type on first use, so type must be set before initData runs.
 */
package com.dralania.mokeng.module.blindbox

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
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

class BlindBoxMoLiDiamondActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?) = R.layout.buy_activity_home1

    /**
     * Holds 0 or 1 only. The header-right click flips it and copies it to every page.
     */
    private var sort = 0

    private val title by lazy { arrayOf("全部", "A赏", "S赏", "SP赏") }
    /**
     * Set from the "KEY_TYPE" extra by the injector. It stays 1 when that extra is absent, and 3
     * switches to the single-page layout.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type = 1

    /**
     * Each fragment gets a code and the current type. Codes 0, 10, 5 and 4 line up with title
     * indices 0 to 3, so type 2 gives four pages while type 3 gives only the code-0 page.
     */
    private val fragmentList by lazy {
        arrayListOf<BlindBoxMoLiDiamondFragment>().apply {
            add(BlindBoxMoLiDiamondFragment.newInstance(0, type))
            if (type != 3) {
                add(BlindBoxMoLiDiamondFragment.newInstance(10, type))
                add(BlindBoxMoLiDiamondFragment.newInstance(5, type))
                add(BlindBoxMoLiDiamondFragment.newInstance(4, type))
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "选择兑换商品"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        // Toggles the sort order and pushes it to every page
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            sort = if (sort == 0) 1 else 0
            findViewById<TextView>(R.id.header_corner).text = if (sort == 0) "获得时间" else "到期时间"
            // Sets the field on every fragment, including pages not currently visible.
            fragmentList.forEach { it.sort = sort }
        }

        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        magicIndicator.setNavigator(CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = title.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ClipPagerTitleView(context).apply {
                        textColor = resources.getColor(R.color.white)
                        clipColor = resources.getColor(R.color.black)
                        text = title[index]
                        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics)
                        setOnClickListener {
                            // A tap on title index i selects pager page i.
                            this@BlindBoxMoLiDiamondActivity.findViewById<ViewPager>(R.id.viewpager).currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        val height = 32.dp2px()
                        val padding = 2.dp2px()
                        // With a 32dp height and 2dp padding, the line is 28dp tall and offset 2dp
                        // on each axis, giving an inset pill with 16dp corners.
                        lineHeight = height - padding * 2f
                        roundRadius = 16.dp2px().toFloat()

                        yOffset = padding.toFloat()
                        xOffset = padding.toFloat()
                        setColors(resources.getColor(R.color.custom_red))
                    }
                }
            }
        })

        findViewById<ViewPager>(R.id.viewpager).apply {
            // Equal to the title count, so every created page stays retained while swiping.
            offscreenPageLimit = title.size
            adapter = SimplePagerAdapter(supportFragmentManager, fragmentList)
            ViewPagerHelper.bind(magicIndicator, this)
        }
        // Type 3 has only one page, so the tab strip is hidden.
        magicIndicator.visibility = if (type == 3) View.GONE else View.VISIBLE
    }

}
