/*
 * Shows a business order list split into five status tabs, each backed by a BuyListFragment in a
 * ViewPager that is linked to a MagicIndicator tab strip. initData sets up the header's back and
 * search actions, then calls initIndicator to build the tabs and pages once. Each time the
 * activity resumes, buyRedPoint fetches red-dot flags, writes them into titleList by type, and
 * rebuilds the tab titles so their badges match. tabTitles, titleList and the fragment list are
 * all indexed by tab position, so they must keep the same length of five and the same order.
 */
package com.dralania.mokeng.module.buy

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.buy.fragment.BuyListFragment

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

class BusinessHomeActivity : MySupportActivity<IPresenter>() {


    override fun initView(savedInstanceState: Bundle?) = com.dralania.mokeng.R.layout.buy_activity_home

    override fun initData(savedInstanceState: Bundle?) {
        val headerTitle = findViewById<TextView>(com.dralania.mokeng.R.id.header_title)
        headerTitle.text = getString(com.dralania.mokeng.R.string.business_center)
        // The header's left area closes the activity.
        findViewById<LinearLayout>(com.dralania.mokeng.R.id.header_left).setOnClickListener { finish() }
        val headerImg = findViewById<ImageView>(com.dralania.mokeng.R.id.header_image)
        headerImg.background = resources.getDrawable(com.dralania.mokeng.R.mipmap.ic_search_black)
        val headerRightImg = findViewById<LinearLayout>(com.dralania.mokeng.R.id.header_right)
        // The right header area opens the order search route, with LoginNavigationCallbackImpl as
        // the navigation callback; the two boolean extras are passed as-is.
        headerRightImg.setOnClickListener {
            ARouter.getInstance()
                    .build("/PAGE/order/search")
                    .withBoolean("KEY_BOOLEAN", false)
                    .withBoolean("KEY_TYPE", true)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        // Tabs and pages are built only once here; the red dots are filled in later from onResume.
        initIndicator()
    }

    override fun onResume() {
        super.onResume()
        // Re-fetches the red dots every time the activity returns to the foreground, not only when
        // it is created.
        buyRedPoint()
    }

    /**
     * Tab order is all, then four statuses; it matches the statuses -1, 0, 1, 2, 3 given to the
     * fragments and indices 0..4 of titleList.
     */
    private val tabTitles by lazy { arrayOf(getString(com.dralania.mokeng.R.string.all), getString(com.dralania.mokeng.R.string.wait_pay), getString(com.dralania.mokeng.R.string.to_be_supplemented), getString(com.dralania.mokeng.R.string.to_be_received), getString(com.dralania.mokeng.R.string.to_be_evaluated)) }

    private fun initIndicator() {
        val magicIndicator: MagicIndicator = findViewById(com.dralania.mokeng.R.id.magicIndicator)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the five titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabTitles.size

            // Called for each index when the navigator is built and again after
            // notifyDataSetChanged, so this is where updated isPoint values become visible.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ClipPagerTitleView(context)
                colorTransitionPagerTitleView.textColor = commonNavigator.resources.getColor(com.dralania.mokeng.R.color.white)
                colorTransitionPagerTitleView.clipColor = commonNavigator.resources.getColor(com.dralania.mokeng.R.color.black)
                colorTransitionPagerTitleView.text = tabTitles[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, commonNavigator.resources.displayMetrics))
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping a title selects the page at the same index, and the ViewPagerHelper
                    // binding then moves the indicator to it.
                    findViewById<ViewPager>(com.dralania.mokeng.R.id.viewpager).currentItem = index
                }
                return BadgePagerTitleView(context).apply {
                    innerPagerTitleView = colorTransitionPagerTitleView
                    // With auto-cancel off, the dot stays when the tab is selected and disappears
                    // only after a refresh clears isPoint.
                    isAutoCancelBadge = false
                    // titleList shares the tab index; only isPoint == 1 adds a badge view, and any
                    // other value leaves the title without a dot.
                    if (titleList[index].isPoint == 1) {
                        badgeView = ArmsUtils.inflate(context, com.dralania.mokeng.R.layout.simple_red_dot_badge_layout)
                        // The dot is anchored 1dp from the top-right corner of the title text.
                        xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, dp2px(1))
                        yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, dp2px(1))
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // For example, a 32dp line with 2dp padding gives a 28dp-tall highlight, inset by
                // 2dp on every side; the 16dp radius rounds it into a pill behind the selected
                // title.
                val lineHeight = dp2px(32)
                val padding = dp2px(2).toFloat()
                return LinePagerIndicator(context).apply {
                    this.lineHeight = lineHeight - 2 * padding
                    roundRadius = dp2px(16).toFloat()
                    yOffset = padding
                    xOffset = padding
                    setColors(commonNavigator.resources.getColor(com.dralania.mokeng.R.color.custom_red))
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        val viewPager = findViewById<ViewPager>(com.dralania.mokeng.R.id.viewpager)
        // With only five pages, a limit of 5 keeps every fragment alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = 5
        // Status -1 is the "all" list and 0..3 are the specific statuses; these must stay in the
        // same order as tabTitles.
        viewPager.adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf<BuyListFragment>().apply {
            add(BuyListFragment.newInstance(-1, false, true))
            add(BuyListFragment.newInstance(0, false, true))
            add(BuyListFragment.newInstance(1, false, true))
            add(BuyListFragment.newInstance(2, false, true))
            add(BuyListFragment.newInstance(3, false, true))
        })

        // Keeps the indicator's scroll and selection in sync with the pager in both directions.
        ViewPagerHelper.bind(findViewById(com.dralania.mokeng.R.id.magicIndicator), viewPager)
        // KEY_TYPE is the order status to open (-1 all, 0..3), so its tab is status + 1.
        if (intent.hasExtra("KEY_TYPE")) viewPager.currentItem = (intent.getIntExtra("KEY_TYPE", -1) + 1).coerceIn(0, 4)
    }


    // Red dot state for each tab, indexed by RedPoint type
    private val titleList by lazy {
        // Seeds one RedPoint per tab, with type equal to its index, so server entries can be
        // matched by type.
        mutableListOf<RedPoint>().apply {
            for (i in 0..4) {
                add(RedPoint(i))
            }
        }
    }

    private fun buyRedPoint() {
        // The request runs on the io scheduler, is observed on the main thread, and is unwrapped
        // to its result list. It is bound to the activity lifecycle, so a late response is dropped
        // once the activity has ended.
        repositoryManager.obtainRetrofitService(UserService::class.java).redPoint(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this@BusinessHomeActivity))
                .subscribe(object : ErrorHandleSubscriber<List<RedPoint>>(errorHandler) {
                    override fun onNext(data: List<RedPoint>) {
                        data.forEach {
                            // Types 0..4 update the matching tab; larger types have no tab and are
                            // ignored.
                            if (it.type < titleList.size) {
                                titleList[it.type].isPoint = it.isPoint
                            }
                        }
                        // Rebuilds the title views so getTitleView reads the new isPoint values.
                        findViewById<MagicIndicator>(com.dralania.mokeng.R.id.magicIndicator).navigator.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable) {
                        // Failures are only printed, so the badges keep their previous state until
                        // the next resume.
                        t.printStackTrace()
                    }
                })
    }
}
