/*
 * Shows the buyer's or seller's orders, depending on sell, as five tabs: a MagicIndicator bound to
 * a ViewPager with one BuyListFragment per order status. initData sets up the header and search
 * button, then builds the indicator and pager. type and sell must already hold their extras before
 * initData runs. On every onResume, red-dot flags are fetched from UserService and written into
 * titleList. The navigator is then told to rebuild its title views, and getTitleView reads
 * titleList to decide which tabs get a badge. title and titleList each have five entries, matching
 * the five fragments, so tab indexes run from 0 to 4.
 */
package com.dralania.mokeng.module.buy

import android.content.Context
import android.os.Bundle
import android.util.TypedValue

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.buy.fragment.BuyListFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.buy_activity_home.*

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

class BuyHomeActivity : MySupportActivity<IPresenter>() {

    @Autowired(name = "KEY_TYPE")
    @JvmField
    var type: Int = 0

    /**
     * Chooses seller mode (true) or buyer mode (false). It decides the header text, the extra
     * passed to search, the redPoint query argument (1 or 0) and the argument given to every
     * fragment.
     */
    @Autowired(name = "KEY_BOOLEAN")
    @JvmField
    var sell = false

    /**
     * The order here must match the fragment order in initIndicator. Its size sets the tab count
     * and offscreenPageLimit.
     */
    private val title by lazy { arrayOf(getString(R.string.all), getString(R.string.wait_pay), getString(R.string.to_be_supplemented), getString(R.string.to_be_received), getString(R.string.to_be_evaluated)) }
    /**
     * Holds one RedPoint per tab, at the same index. A tab gets a badge only when isPoint equals
     * 1.
     */
    private val titleList by lazy {
        mutableListOf<RedPoint>().apply {
            for (i in 0 until 5) {
                add(RedPoint(i))
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.buy_activity_home
    }

    override fun initData(savedInstanceState: Bundle?) {

        header_title.text = getString(if (sell) R.string.i_sold else R.string.i_bought)
        header_left.setOnClickListener { finish() }

        // 搜索
        header_image.background = resources.getDrawable(R.mipmap.ic_search_black_dark)
        // Passes the current sell flag on, so the search screen uses the same buyer or seller
        // mode.
        header_right.setOnClickListener {
            ARouter.getInstance().build("/PAGE/order/search").withBoolean("KEY_BOOLEAN", sell).navigation(activity, LoginNavigationCallbackImpl())
        }


        initIndicator()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so badges are refreshed when the user comes back from another
        // screen.
        buyRedPoint()
    }

    /**
     * 初始化MagicIndicator
     */
    private fun initIndicator() {
        magicIndicator.navigator = CommonNavigator(this).apply navigator@{
            // 标题平分宽度
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return title.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // setTextColor sets the normal text color; setClipColor sets the color of the
                    // part the selected indicator covers.
                    val clipPagerTitleView: ClipPagerTitleView? = ClipPagerTitleView(context).apply {
                        setTextColor(this@navigator.resources.getColor(R.color.white))
                        setClipColor(this@navigator.resources.getColor(R.color.black))
                        text = title[index]
                        // 可动态设置可视文字大小
                        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, this@navigator.resources.displayMetrics))
                        // A tap switches the pager directly. ViewPagerHelper then moves the
                        // indicator to match.
                        setOnClickListener {
                            viewpager.currentItem = index
                        }
                    }
                    return BadgePagerTitleView(context).apply {
                        // 显示的内容，这里传入自定义的title view
                        innerPagerTitleView = clipPagerTitleView
                        // 选中时不自动取消角标
                        setAutoCancelBadge(false)
                        // Title views are rebuilt on notifyDataSetChanged. A flag changed in
                        // titleList therefore adds or drops the badge on the next rebuild.
                        if (titleList[index].isPoint == 1) {
                            // xBadgeRule用于设置角标相对于title的位置
                            val badgeView = ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout)
                            setBadgeView(badgeView)
                            xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, dp2px(1))
                            // yBadgeRule用于设置角标相对于title的位置
                            yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, dp2px(1))
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)

                    val strokeWidth = dp2px(2)
                    // Example at density 2: strokeWidth is 4 px and width is 64 − 8 = 56 px. Used
                    // as the line height, with a 16 dp radius and 2 dp offsets, this gives a
                    // rounded block behind the title.
                    val width = dp2px(32) - 2 * strokeWidth.toFloat()
                    // 指示器的高度
                    indicator.lineHeight = width
                    // 指示器的圆角
                    indicator.roundRadius = dp2px(16).toFloat()
                    // 指示器的y方向的偏移
                    indicator.yOffset = strokeWidth.toFloat()
                    // 指示器的x方向的偏移
                    indicator.xOffset = strokeWidth.toFloat()
                    indicator.colors = resources.getColor(R.color.custom_red)
                    return indicator
                }
            }
        }

        // With a limit of 5, all five fragments stay alive and are not recreated when switching
        // tabs.
        viewpager.offscreenPageLimit = title.size
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, mutableListOf<Fragment>().apply {
            // Status arguments −1, 0, 1, 2 and 3 fill tabs 0 to 4 in the same order as title.
            add(BuyListFragment.newInstance(-1, sell))
            add(BuyListFragment.newInstance(0, sell))
            add(BuyListFragment.newInstance(1, sell))
            add(BuyListFragment.newInstance(2, sell))
            add(BuyListFragment.newInstance(3, sell))
        })
        // Links pager scrolling to the indicator, so both stay on the same tab.
        ViewPagerHelper.bind(magicIndicator, viewpager)
        // KEY_TYPE is the order status to open (-1 all, 0..3), so its tab is status + 1.
        if (intent.hasExtra("KEY_TYPE")) viewpager.currentItem = (type + 1).coerceIn(0, title.size - 1)
    }

    /**
     * 买家/卖家 红点
     */
    private fun buyRedPoint() {
        // Queries with 1 for the seller and 0 for the buyer. The request runs on the io scheduler
        // and is delivered on the main thread. It is bound to the activity lifecycle so no
        // callbacks reach the views after the activity ends.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .redPoint(if (sell) 1 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response: CommonResponse<List<RedPoint>> -> response.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<RedPoint>>(errorHandler) {

                    override fun onNext(data: List<RedPoint>) {
                        for (redPoint in data) {
                            // A type that matches no tab, such as 5 or above, is skipped. Types
                            // that match none of the returned entries keep their earlier flag.
                            if (redPoint.type < titleList.size)
                                titleList[redPoint.type].isPoint = redPoint.isPoint
                        }
                        // Recreates every title view, so getTitleView reads the updated isPoint
                        // values.
                        magicIndicator.navigator.notifyDataSetChanged()
                    }

                    // Overrides the handler's error reporting with a stack-trace print only.
                    // Badges keep their previous state.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }
                })
    }
}
