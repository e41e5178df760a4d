/*
 * Backpack screen with three swipeable tabs (home, prop and model fragments) under a
 * MagicIndicator title bar, plus a diamond balance in the header. The balance is fetched again on
 * every resume and whenever a BackpackEvent reaches refreshEvent. The same reply also hands
 * museumUrl to the model tab. defaultPosition, filled by the ARouter syringe, picks the tab shown
 * first. The header tool button opens the diamond page through the login navigation callback.
 */
package com.dralania.mokeng.module.mine

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.BackpackEvent
import com.dralania.mokeng.app.data.entity.newversion.UserDiamondInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView1
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.fragment.BackpackHomeFragment
import com.dralania.mokeng.module.mine.fragment.BackpackModelFragment
import com.dralania.mokeng.module.mine.fragment.BackpackPropFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.backpack_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.simple.eventbus.Subscriber

class BackpackActivity : MySupportActivity<IPresenter>() {
    // Filled from the "KEY_POSITION" extra by the ARouter syringe
    @JvmField
    var defaultPosition: Int = 0

    /**
     * Held as a field so refreshEvent can push data into the same instance that sits in the pager;
     * lazy makes both uses share one object.
     */
    private val modelFragment: BackpackModelFragment by lazy { BackpackModelFragment.newInstance() }
    /**
     * Its size drives the indicator count and must match the three fragments added in
     * initIndicator, in the same order.
     */
    private val titles: Array<String> by lazy { arrayOf("背包", "道具", "模型") }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.backpack_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        moli_header_tools1.setOnClickListener {
            // Ignores a second tap within 1500 ms so the diamond page is not opened twice.
            if (DoubleUtils.isFastDoubleClick(1500L)) return@setOnClickListener
            ARouter.getInstance()
                .build("/PAGE/mine/diamond")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        initIndicator()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance updates after returning from the diamond page.
        refreshEvent(BackpackEvent())
    }

    @Subscriber
    fun refreshEvent(event: BackpackEvent) {
        // The request is bound to this activity's lifecycle, so a reply after destroy is dropped.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .diamondInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle<UserDiamondInfo>(this)).subscribe(object : ErrorHandleSubscriber<UserDiamondInfo>(
                errorHandler
            ) {
                override fun onNext(t: UserDiamondInfo) {
                    // Shows the diamond value after passing it through removeZero.
                    bounty_user_diamond.text = t.diamond.removeZero()
                    // Passes museumUrl to the model tab, which offscreenPageLimit keeps alive.
                    modelFragment.setData(t.museumUrl)
                }
            })
    }

    override fun initImmersionBar() {
        // Light status bar icons over a transparent bar; R.id.view is the view that reserves the
        // status bar height.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()

    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ScaleTransitionPagerTitleView1(context)
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.normalColor = Color.WHITE
                // Normal and selected colors are both white, so the title color never marks the
                // current tab; the indicator line below it does.
                colorTransitionPagerTitleView.selectedColor = Color.WHITE
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                // Tapping a title jumps the pager to that tab.
                colorTransitionPagerTitleView.setOnClickListener { viewpager.currentItem = index }

                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 12dp lineWidth instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = 4.dp2px().toFloat()
                indicator.lineWidth = 12.dp2px().toFloat()
                indicator.roundRadius = 2.dp2px().toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = 4.dp2px().toFloat()
                indicator.setColors(commonNavigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(BackpackHomeFragment.newInstance())
        fragmentList.add(BackpackPropFragment.newInstance())
        fragmentList.add(modelFragment)
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, fragmentList)
        // A limit of 3 keeps all three fragments alive while swiping, so the model tab is never
        // recreated and never misses its data.
        viewpager.offscreenPageLimit = titles.size
        ViewPagerHelper.bind(magicIndicator, viewpager)
        // Set after the adapter and bind so the indicator follows the jump. For example,
        // KEY_POSITION 2 opens the model tab, and ViewPager clamps values outside 0 to 2.
        viewpager.currentItem = defaultPosition
    }
}
