/*
 * Shows a two-tab data screen. initData builds a MagicIndicator navigator and a ViewPager, then
 * ViewPagerHelper links them, so a swipe moves the indicator and a tap on a title moves the pager.
 * The tab count comes from the title array, and the pages come from a fragment list built in the
 * same order, so the two must keep the same length. The start page is the position field set from
 * the intent, and each opening sends a browse event to the server.
 */
package com.dralania.mokeng.module.author

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.author.fragment.AuthorBoardFragment
import com.dralania.mokeng.module.author.fragment.AuthorLiveFragment
import io.reactivex.schedulers.Schedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import androidx.fragment.app.Fragment

class AuthorDataActivity : MySupportActivity<IPresenter>() {

    // Filled from the "KEY_POSITION" intent extra by the ARouter syringe
    @kotlin.jvm.JvmField
    var position: Int = 0

    /**
     * Built lazily on first access, which comes when the navigator asks for its count or a title.
     */
    private val title: Array<String> by lazy {
        arrayOf("动态总览", "动态表现")
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.common_activity_viewpager

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "数据中心"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        findViewById<MagicIndicator>(R.id.magicIndicator).apply {
            CommonNavigator(this@AuthorDataActivity).let {
                // Adjust mode spreads the two titles evenly across the indicator's width instead
                // of letting them scroll.
                it.isAdjustMode = true
                it.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int = title.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        val clipPagerTitleView = ClipPagerTitleView(context).apply {
                            // The text is white, and the part covered by the sliding indicator is
                            // clipped to black.
                            setTextColor(it.resources.getColor(R.color.white))
                            setClipColor(it.resources.getColor(R.color.black))
                            text = title[index]
                            textSize = dp2px(14).toFloat()
                            setOnClickListener {
                                // The pager is looked up at click time; a tap on a title sets that
                                // index, and the bound helper then moves the indicator.
                                this@AuthorDataActivity.findViewById<ViewPager>(R.id.viewpager).currentItem = index
                            }
                        }
                        return clipPagerTitleView
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        // Draws a rounded pill inside a 30dp bar: a 2dp inset on each side gives a
                        // 26dp-high line, offset 2dp from the bottom and from each end, with 16dp
                        // corners.
                        val h = dp2px(30)
                        val p = dp2px(2)
                        return LinePagerIndicator(context).apply {
                            lineHeight = h - p * 2f
                            roundRadius = dp2px(16).toFloat()
                            yOffset = p.toFloat()
                            xOffset = p.toFloat()
                            setColors(it.resources.getColor(R.color.custom_red))
                        }
                    }

                }
                navigator = it
            }
        }

        findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf<Fragment>().apply {
                add(AuthorBoardFragment.newInstance())
                add(AuthorLiveFragment.newInstance())
            })
        }
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
        // Set after binding so the indicator follows. ViewPager clamps out-of-range values, so a
        // position of 5 opens the second page and a negative one opens the first.
        findViewById<ViewPager>(R.id.viewpager).currentItem = position

        // The browse record is sent on the io scheduler; its response and subscription are
        // discarded.
        repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mutableMapOf<String, Any>(
                "event" to "author_browse",
                "extra" to "2"
        ))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

}
