/*
 * Shows a three-tab screen: a MagicIndicator title strip bound to a ViewPager whose pages are
 * BlindBoxCabinetFragment instances. initData builds the strip from titles and titleList, links
 * strip and pager through ViewPagerHelper, then opens the page held in position. Each onResume
 * calls redPoint, which loads a count off the main thread and sets isPoint on the first tab's
 * RedPoint. It then rebuilds the title views so getTitleView reads the new flag. A bus event
 * tagged "backpack" can also switch the page.
 */
package com.dralania.mokeng.module.lucky

import android.content.Context
import android.os.Bundle

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.blindbox.BlindBoxCabinetFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.backpack_activity_home.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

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

import org.simple.eventbus.Subscriber

/**
 * 盒柜以及柜子兑换页
 */
class BackPackActivity : MySupportActivity<IPresenter>() {
    /**
     * titles, titleList and the pager pages built in initData share indices, so tab i,
     * titleList[i] and page i must stay in step; adding a tab means extending all three.
     */
    private val titles: Array<String> by lazy { arrayOf(getString(R.string.moc_lottery), getString(R.string.first_lottery), getString(R.string.reclaimed)) }
    private val titleList: List<RedPoint> by lazy { listOf(RedPoint(), RedPoint(), RedPoint()) }
    /**
     * Read only once, at the end of initData, to choose the opening page; changing it after
     * initData has run does not move the pager.
     */
    var position = 0

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.backpack_activity_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        header_title.text = "背包"
        //头部viewpager
        magicIndicator.navigator = CommonNavigator(activity).apply navigator@{
            // Adjust mode spreads the three titles across the strip's width instead of letting
            // them scroll.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titles.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val inner = ClipPagerTitleView(context).apply {
                        setTextColor(this@navigator.resources.getColor(R.color.custom_gray_light))
                        clipColor = this@navigator.resources.getColor(R.color.custom_black)
                        text = titles[index]
                        textSize = ArmsUtils.sp2px(context, 14f).toFloat()
                        // A click only changes the pager page; ViewPagerHelper then moves the
                        // strip's selection, so selection is tracked in one place.
                        setOnClickListener { viewpager.currentItem = index }
                    }
                    val badgePagerTitleView = BadgePagerTitleView(context).apply {
                        innerPagerTitleView = inner
//                        BadgeView小红点控制
                        isAutoCancelBadge = false
                        // The badge is attached only if isPoint is 1 when this view is built; with
                        // auto-cancel off, selecting the tab does not remove it, so it changes
                        // only when notifyDataSetChanged rebuilds the views.
                        if (titleList[index].isPoint == 1) {
                            badgeView = ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout)
                            xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, 1.dp2px())
                            yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, 1.dp2px())
                        }
                    }
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val navigatorHeight = 30.dp2px()
                    val borderWidth = 2.dp2px().toFloat()
                    // The indicator fills the 30 strip height less a 2 border top and bottom; with
                    // dp2px results of 60 and 4 the line is 60 - 8 = 52 tall, offset 4 on both
                    // axes.
                    val lineHeight = navigatorHeight - 2 * borderWidth
                    return LinePagerIndicator(context).apply {
                        setLineHeight(lineHeight)
                        roundRadius = 8.dp2px().toFloat()
                        setYOffset(borderWidth)
                        setXOffset(borderWidth)
                        setColors(this@navigator.resources.getColor(R.color.custom_white))
                    }
                }
            }
        }
        // With three pages, a limit of 3 keeps every page's fragment in memory while swiping.
        viewpager.offscreenPageLimit = titles.size
        // Page order is fixed: index 0 gets newInstance(3), 1 gets newInstance(2) and 2 gets
        // newInstance(1), matching the order of titles.
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf(BlindBoxCabinetFragment.newInstance(3), BlindBoxCabinetFragment.newInstance(2), BlindBoxCabinetFragment.newInstance(1)))
        ViewPagerHelper.bind(magicIndicator, viewpager)
        viewpager.currentItem = position
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the dot follows the latest count rather than
        // the one seen at creation.
        redPoint()
    }

    private fun redPoint() {
        // The request runs on the io scheduler and delivers on the main thread because onNext
        // touches views; bindToLifecycle ends the subscription with this activity.
        repositoryManager.obtainRetrofitService(CommonService::class.java).giftFragmentCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<Int>(errorHandler) {
                    override fun onNext(t: Int) {
                        // Only the first tab's dot is ever driven: a count of 8 clears it, 9 or
                        // more sets it, and the refresh below makes getTitleView run again.
                        titleList[0].isPoint = if (t >= 9) 1 else 0
                        //刷新MagicIndicator
                        magicIndicator.navigator.notifyDataSetChanged()
                    }

                    // Overriding without calling super keeps errorHandler out of it; a failure is
                    // only printed and the dot keeps its earlier state.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }
                })
    }

    /**
     * An Int posted with tag "backpack" reaches this only while the activity is registered on the
     * bus; 0 animates to page 1, any other value to page 0.
     */
    @Subscriber(tag = "backpack")
    fun updatePosition(type: Int) {
        viewpager.setCurrentItem(if (type == 0) 1 else 0, true)
    }
}
