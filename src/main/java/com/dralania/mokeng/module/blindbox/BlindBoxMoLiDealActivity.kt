/*
 * Shows five prize-tier tabs over a ViewPager, each holding a deal list fragment, and re-sorts all
 * of them when the header toggle is tapped. The injected type is passed into each fragment as it
 * is created. The tab titles and the fragment list are matched by index, so tab i shows page i.
 */
package com.dralania.mokeng.module.blindbox

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import kotlinx.android.synthetic.main.buy_activity_home1.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class BlindBoxMoLiDealActivity : MySupportActivity<IPresenter>() {

    // 0：按获得时间排序，1：按到期时间排序
    private var sort = 0

    /**
     * The order must match fragmentList. For example, title "C赏" pairs with the fragment built
     * from 12.
     */
    private val title: Array<String> by lazy {
        arrayOf("C赏", "B赏", "A赏", "S赏", "SP赏")
    }

    @JvmField
    var type = 0

    /**
     * Because this is lazy, type is read on first access. Injection must therefore set type before
     * initData uses this list.
     */
    private val fragmentList: List<BlindBoxMoLiDealFragment> by lazy {
        val list = ArrayList<BlindBoxMoLiDealFragment>()
        list.add(BlindBoxMoLiDealFragment.newInstance(12, type))
        list.add(BlindBoxMoLiDealFragment.newInstance(11, type))
        list.add(BlindBoxMoLiDealFragment.newInstance(10, type))
        list.add(BlindBoxMoLiDealFragment.newInstance(5, type))
        list.add(BlindBoxMoLiDealFragment.newInstance(4, type))
        list
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.buy_activity_home1

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.choose_product_recycle)
        header_left.setOnClickListener {
            this.finish()
        }
        header_right.setOnClickListener {
            // The sort value flips between 0 and 1, and the label and every fragment get the new
            // value.
            sort = if (sort == 0) 1 else 0
            header_corner.text = if (sort == 0) "获得时间" else "到期时间"
            fragmentList.forEach { it.setSort(sort) }
        }

        magicIndicator.navigator = CommonNavigator(this).apply navigator@{
            setAdjustMode(true)
            this.adapter = object : CommonNavigatorAdapter() {
                override fun getIndicator(context: Context?): IPagerIndicator {
                    val spacing = dp2px(2)
                    val height = dp2px(32)
                    return LinePagerIndicator(context).apply {
                        // With 2dp spacing, the line is 32dp − 2 × 2dp = 28dp tall, offset 2dp on
                        // each side. The 16dp radius rounds it into a pill.
                        lineHeight = height - spacing * 2f
                        roundRadius = dp2px(16).toFloat()
                        yOffset = spacing.toFloat()
                        xOffset = spacing.toFloat()
                        setColors(this@navigator.resources.getColor(R.color.custom_red))
                    }
                }

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                    return ClipPagerTitleView(context).apply {
                        this.setTextColor(this@navigator.resources.getColor(R.color.white))
                        this.setClipColor(this@navigator.resources.getColor(R.color.black))
                        this.text = title[index]
                        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, this@navigator.resources.displayMetrics)
                        // Tapping a title switches the pager to the page at the same index.
                        this.setOnClickListener { viewpager.currentItem = index }
                    }
                }

                override fun getCount(): Int = title.size
            }
        }

        // A limit of 5 with five pages keeps every fragment attached while switching tabs.
        viewpager.offscreenPageLimit = 5
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, fragmentList)
        // Binding keeps the indicator's scroll position and selected tab in sync with the pager.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }
}
