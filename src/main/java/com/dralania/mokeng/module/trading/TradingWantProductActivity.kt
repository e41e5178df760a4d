/*
 * Hosts a pager of product fragments under a row of scaling tab titles; at present it has a single
 * tab, labelled 赏品, showing TradingWantProductFragment of type 0. titles and mFragment are matched
 * by index: the navigator draws one title per entry in titles, the pager shows one page per entry
 * in mFragment, and tapping title i moves the pager to page i. bindViewPager2 then ties the
 * indicator to the pager.
 */
package com.dralania.mokeng.module.trading

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.bindViewPager2
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.widget.CustomIndicator
import kotlinx.android.synthetic.main.trading_activity_want_product.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TradingWantProductActivity : MySupportActivity<IPresenter>() {

    private val titles by lazy { mutableListOf<String>("赏品") }
    /**
     * The fragments are created once here and handed back by createFragment, so this list must
     * grow in step with titles.
     */
    private val mFragment by lazy {
        mutableListOf<Fragment>().apply {
            add(TradingWantProductFragment.newInstance(0))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        header_left.setOnClickListener { finish() }

        // 初始化标签
        magicIndicator.navigator = CommonNavigator(activity).apply {
            // With adjustMode off, titles keep their own width instead of sharing the bar evenly.
            adjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titles.size
                override fun getIndicator(context: Context): IPagerIndicator = CustomIndicator(context)
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val view = ScaleTransitionPagerTitleView(context)
                    view.normalColor = resources.getColor(R.color.white)
                    view.selectedColor = resources.getColor(R.color.custom_red)
                    view.text = titles[index]
                    view.setPadding(0, 0, 0, 0)
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    view.setOnClickListener { viewpager.currentItem = index }
                    return view
                }
            }
        }

        // 初始化内容
        viewpager.apply {
            // Keeps every page alive off screen; with one fragment the limit is 1.
            offscreenPageLimit = mFragment.size
            adapter = object : FragmentStateAdapter(this@TradingWantProductActivity) {
                override fun getItemCount(): Int = mFragment.size
                override fun createFragment(position: Int): Fragment = mFragment[position]
            }
        }
        magicIndicator.bindViewPager2(viewpager)

    }

    /**
     * The returned id is trading_activity_want_product, the layout whose views the synthetic
     * import in initData refers to.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.trading_activity_want_product

}
