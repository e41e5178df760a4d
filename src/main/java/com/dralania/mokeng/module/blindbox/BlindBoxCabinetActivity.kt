/*
 * Hosts the blind box cabinet screen: a header with back and order buttons, plus five tabs bound
 * to a ViewPager holding one BlindBoxFragmentFragment and four BlindBoxCabinetFragment pages.
 * initData fills the header and calls initIndicator, which builds the navigator and pager and
 * selects the starting tab from position. Each onResume fetches a count from CommonService and
 * stores a flag in titleList. It then makes the navigator rebuild its title views so the first
 * tab's red dot follows that flag.
 */
package com.dralania.mokeng.module.blindbox

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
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
 * Describe: 盲盒柜
 */
class BlindBoxCabinetActivity : MySupportActivity<IPresenter>() {

    /**
     * Tab order here must match the fragment order added in initIndicator, since both are
     * addressed by the same index.
     */
    private val title: Array<String> by lazy { arrayOf(getString(R.string.fragment), getString(R.string.moc_lottery), "寻宝", getString(R.string.first_lottery), getString(R.string.reclaimed)) }
    /**
     * Holds one RedPoint per index in 0..5, six entries, read by getTitleView through the tab
     * index. Only entry 0 is changed in this class.
     */
    private val titleList: MutableList<RedPoint> by lazy {
        val list = mutableListOf<RedPoint>()
        for (index in 0..5) {
            list.add(RedPoint(index))
        }
        list
    }
    @JvmField var position: Int = 0

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.blindbox_cabinet)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.my_order)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            // The order page is opened with KEY_TYPE -1, and LoginNavigationCallbackImpl serves as
            // the navigation callback.
            ARouter.getInstance().build("/PAGE/buy/home").withInt("KEY_TYPE", -1).navigation(activity, LoginNavigationCallbackImpl())
        }
        initIndicator()
    }

    /**
     * The count is refetched on every resume, so the badge reflects changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        redPoint()
    }

    /**
     * The returned layout must provide the header views, magicIndicator and viewpager looked up by
     * id in this class.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.mine_coupon_activity

    private fun initIndicator() {
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = CommonNavigator(this).apply {
            // Adjust mode spreads the five titles evenly across the indicator's width instead of
            // letting them scroll.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return title.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // Title text is white, and the clip color black is drawn over the part covered
                    // by the moving indicator.
                    val pattern = ClipPagerTitleView(context).apply {
                        textColor = resources.getColor(R.color.white)
                        clipColor = resources.getColor(R.color.black)
                        text = title[index]
                        textSize = ArmsUtils.sp2px(context, 14f).toFloat()
                        // A tapped title switches the pager, and the ViewPagerHelper binding then
                        // moves the indicator.
                        setOnClickListener {
                            this@BlindBoxCabinetActivity.findViewById<ViewPager>(R.id.viewpager).currentItem = index
                        }
                    }
                    val badgePagerTitleView = BadgePagerTitleView(context)
                    badgePagerTitleView.apply {
                        innerPagerTitleView = pattern//BadgePagerTitleView中，自己处理onSelect()和onDeselect()
                        isAutoCancelBadge = false//点击后不主动清空没读信息数量
                        // The flag is read each time the title views are built, so a changed
                        // isPoint takes effect only after notifyDataSetChanged.
                        if (titleList[index].isPoint == 1) {//展示小红点
                            setBadgeView(ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout))
                            xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, dp2px(1))
                            yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, dp2px(1))
                        }
                    }
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val width = dp2px(30)
                    val margin = dp2px(2)
                    val indicator = LinePagerIndicator(context)
                    indicator.apply {
                        // With width 30dp and margin 2dp, the line is 26dp high with a 16dp corner
                        // radius. This makes it a rounded pill behind the title, inset 2dp on each
                        // axis.
                        lineHeight = (width - margin * 2).toFloat()
                        roundRadius = dp2px(16).toFloat()
                        yOffset = margin.toFloat()
                        xOffset = margin.toFloat()
                        setColors(resources.getColor(R.color.custom_red))
                    }
                    return indicator
                }
            }
        }
        // A limit equal to the tab count (5) keeps every page's fragment alive instead of
        // recreating it on swipe.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = title.size
        findViewById<ViewPager>(R.id.viewpager).adapter = SimplePagerAdapter(supportFragmentManager, mutableListOf<Fragment>().apply {
            add(BlindBoxFragmentFragment.newInstance())
            // The argument chooses which cabinet list each page shows: 3, 5, 2 and 1 line up with
            // the second through fifth titles.
            add(BlindBoxCabinetFragment.newInstance(3))
            add(BlindBoxCabinetFragment.newInstance(5))
            add(BlindBoxCabinetFragment.newInstance(2))
            add(BlindBoxCabinetFragment.newInstance(1))
        })
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
        // This runs after the adapter and binding are set, so both the pager and the indicator
        // start on the requested tab.
        findViewById<ViewPager>(R.id.viewpager).currentItem = position

    }

    //红点
    private fun redPoint() {
        // The subscription runs on the IO thread and delivers on the main thread, since onNext
        // touches views. bindToLifecycle ties it to this activity's lifecycle.
        repositoryManager.obtainRetrofitService(CommonService::class.java).giftFragmentCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle<Int>(this))
                .subscribe(object : ErrorHandleSubscriber<Int>(errorHandler) {
                    override fun onNext(point: Int) {
                        // The badge shows only from 9 upward: a count of 8 clears it, while 9 or
                        // 12 shows it.
                        titleList[0].isPoint = if (point >= 9) 1 else 0
                        // Rebuilding the navigator re-runs getTitleView, which rereads titleList.
                        findViewById<MagicIndicator>(R.id.magicIndicator).navigator.notifyDataSetChanged()
                    }

                    // Failures are only printed, so the badge keeps its previous state.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }
                })
    }

}
