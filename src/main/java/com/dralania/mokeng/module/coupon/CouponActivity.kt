/*
 * Shows the coupon screen: a header with a title and back button, a pager holding one
 * CardCouponFragment, and a tab indicator bound to that pager. initData fills the header and hides
 * the indicator. initIndicator then builds the navigator, sets the pager adapter, binds the two,
 * and finally selects position, which the generated injector sets from the intent.
 */
package com.dralania.mokeng.module.coupon

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.coupon.fragment.CardCouponFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class CouponActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var position = 0

    private val titles by lazy { arrayOf(getString(R.string.coupon)) }

    override fun initView(savedInstanceState: Bundle?): Int {
        // Returns the layout resource for this screen rather than inflating it here.
        return R.layout.mine_coupon_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.coupon)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        // The indicator is hidden, yet initIndicator still configures and binds it.
        findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
        initIndicator()
    }

    private fun initIndicator() {
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = CommonNavigator(this).apply {
            // Adjust mode spreads the titles across the full indicator width.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ClipPagerTitleView(context)
                    // The title is drawn white and switches to black where the clip passes over
                    // it.
                    simplePagerTitleView.textColor = resources.getColor(R.color.white)
                    simplePagerTitleView.setClipColor(resources.getColor(R.color.black))
                    simplePagerTitleView.text = titles[index]
                    simplePagerTitleView.textSize = ArmsUtils.sp2px(context, 14f).toFloat()
                    simplePagerTitleView.setOnClickListener {
                        this@CouponActivity.findViewById<ViewPager>(R.id.viewpager).currentItem = index
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // With 30dp and 2dp, the line is 30 - 2*2 = 26dp high, offset 2dp on each
                    // axis, and rounded with a 16dp radius.
                    val minDimen = UIUtil.dip2px(context, 30.0).toFloat()
                    val space = UIUtil.dip2px(context, 2.0).toFloat()
                    return LinePagerIndicator(context).apply {
                        lineHeight = minDimen - 2 * space
                        roundRadius = dp2px(16).toFloat()
                        yOffset = space
                        xOffset = space
                        setColors(resources.getColor(R.color.custom_red))
                    }
                }
            }
        }
        // The adapter must be in place before currentItem is set below.
        findViewById<ViewPager>(R.id.viewpager).adapter = SimplePagerAdapter(supportFragmentManager, mutableListOf<Fragment>().apply {
            this.add(CardCouponFragment.newInstance())
        })
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
        // With a single page, ViewPager clamps any other position to page 0.
        findViewById<ViewPager>(R.id.viewpager).currentItem = position
    }
}
