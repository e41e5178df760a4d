/*
 * Shows a five-tab screen of sold orders, with one SellListFragment per tab for the status codes
 * -1, 0, 1, 2 and 3. initData sets up the header, and its search button opens the order-search
 * route through a login callback; it then builds the tab strip and pager. onResume asks the server
 * for red-point flags, writes them into titleList and rebuilds the tab titles, which puts a badge
 * on any tab whose flag is 1. The title array, titleList and the fragment list each hold five
 * entries, so tab index, page position and point type line up.
 */
package com.dralania.mokeng.module.sell

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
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

/**
 * The network call goes straight through the base class's repositoryManager and errorHandler.
 */
class SellHomeActivity : MySupportActivity<IPresenter>() {
    override fun initView(savedInstanceState: Bundle?): Int =
            R.layout.buy_activity_home

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.i_sold)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.header_image).background = resources.getDrawable(R.mipmap.ic_search_black)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            ARouter.getInstance().build("/PAGE/order/search")
                    .withBoolean("KEY_BOOLEAN", true)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        initIndicator()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only at creation, so the badge flags are fetched again
        // whenever the activity comes back to the foreground.
        sellRedPoint()
    }

    private fun initIndicator() {
        val indicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        indicator.navigator = CommonNavigator(this@SellHomeActivity).apply navigator@{
            adjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                // The count comes from title, but getTitleView also reads titleList by the same
                // index, so both must hold at least this many entries.
                override fun getCount(): Int = title.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ClipPagerTitleView(context).apply {
                        setTextColor(this@navigator.resources.getColor(R.color.white))
                        setClipColor(this@navigator.resources.getColor(R.color.black))
                        text = title[index]
                        textSize = ArmsUtils.sp2px(context, 14f).toFloat()
                        // A tap on a tab looks up the pager by id and moves it to this tab's
                        // index.
                        setOnClickListener {
                            val viewPager = this@SellHomeActivity.findViewById<ViewPager>(R.id.viewpager)
                            viewPager.currentItem = index
                        }
                    }
                    val badgePagerTitleView = BadgePagerTitleView(context)
                    badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)
                    // With auto-cancel off, selecting a tab keeps its badge; the badge goes away
                    // only when a later response changes isPoint and the titles are rebuilt.
                    badgePagerTitleView.isAutoCancelBadge = false
                    // Only the value 1 adds a badge; any other value leaves the tab plain.
                    if (titleList[index].isPoint == 1) {
                        val badgeView = ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout)
                        badgePagerTitleView.badgeView = badgeView
                        val xOffset = dp2px(1)
                        val yOffset = dp2px(1)
                        // The dot is anchored 1dp from the right edge and 1dp from the top edge of
                        // the title content.
                        badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, xOffset)
                        badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, yOffset)
                    }
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // For example, at density 2 the radius is 64px and midLine is 4px, so the line
                    // is 56px tall (28dp), is inset 4px on both axes and has 32px rounded corners,
                    // which gives a pill behind the title.
                    val radius = dp2px(32)
                    val midLine = dp2px(2).toFloat()
                    return LinePagerIndicator(context).apply {
                        this.lineHeight = radius - midLine * 2
                        this.roundRadius = dp2px(16).toFloat()
                        this.yOffset = midLine
                        this.xOffset = midLine
                        this.setColors(this@navigator.resources.getColor(R.color.custom_red))
                    }
                }
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // A limit of 5 keeps all four other pages alive, so no list is rebuilt when the user
        // switches tabs.
        viewPager.offscreenPageLimit = 5
        // The fragment order matches the title order; -1 is the status for the first tab.
        viewPager.adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf(SellListFragment.newInstance(-1), SellListFragment.newInstance(0), SellListFragment.newInstance(1), SellListFragment.newInstance(2), SellListFragment.newInstance(3)))
        // Binding is done after the adapter is set, so the indicator follows swipes as well as
        // taps.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), viewPager)
    }


    private fun sellRedPoint() {
        // The request runs on the io scheduler, and its result is handed to the main thread. The
        // result is unwrapped to the list, and the subscription is tied to this activity's
        // lifecycle.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .redPoint(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<List<RedPoint>>(this))
                .subscribe(object : ErrorHandleSubscriber<List<RedPoint>>(errorHandler) {
                    override fun onNext(t: List<RedPoint>) {
                        t.forEach {
                            // An entry is skipped unless its type is below titleList's size. If
                            // several entries share a type, the last one wins.
                            if (it.type < titleList.size) {
                                titleList[it.type].isPoint = it.isPoint
                            }
                        }
                        // Rebuilding the navigator calls getTitleView again, which reads the
                        // updated isPoint values.
                        findViewById<MagicIndicator>(R.id.magicIndicator).navigator.notifyDataSetChanged()
                    }

                    // Failures are only printed, so the badges keep the state they had before.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }

                })
    }

    /**
     * The five tab labels, in the same order as the pager's fragments.
     */
    private val title: Array<String> by lazy {
        arrayOf(getString(R.string.all), getString(R.string.wait_pay), getString(R.string.wait_delivery), getString(R.string.to_be_received), getString(R.string.to_be_evaluated))
    }

    // Red-dot state per tab, indexed by the server's point type
    private val titleList: List<RedPoint> by lazy {
        // One RedPoint is created for each type from 0 to 4, so titleList[i] is the entry for tab
        // i.
        val list = arrayListOf<RedPoint>()
        for (type in 0 until 5) {
            list.add(RedPoint(type))
        }
        list
    }
}
