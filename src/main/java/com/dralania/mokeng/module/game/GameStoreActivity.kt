/*
 * Shows a two-tab store screen whose clipped-title indicator is synced to a ViewPager, and puts
 * the user's coin count in the header corner. initData sets up the back button, indicator and
 * pager, then requests the coin summary from CommonService on an IO thread and writes userCoinNum
 * on the main thread. A GameRefreshStore event on the event bus repeats that request to update the
 * count. Both requests are bound to the activity lifecycle, and their errors go to the app
 * component's shared rx error handler.
 */
package com.dralania.mokeng.module.game

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.CoinHome
import com.dralania.mokeng.app.event.GameRefreshStore
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.game.fragment.GameStoreBuyFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_store_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.simple.eventbus.Subscriber

class GameStoreActivity : MySupportActivity<IPresenter>() {

    /**
     * Lazy because getString needs the activity's resources. The array size sets the tab count,
     * and index 0 and 1 must line up with the fragments added in initIndicator.
     */
    private val title by lazy { arrayOf(getString(R.string.shopping), getString(R.string.backpack)) }

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        initIndicator()
        // Unwraps the response to its result before binding to the lifecycle, so onNext only sees
        // a CoinHome and is disposed with the activity.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .coinHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<CoinHome>(this))
                .subscribe(object : ErrorHandleSubscriber<CoinHome>(ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler()) {
                    override fun onNext(t: CoinHome) {
                        header_corner.text = "${t.userCoinNum}"
                    }
                })
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the two titles share the navigator width equally instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = title.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                // Gray is the normal text colour; the black clip colour is drawn where the
                // indicator overlaps the title.
                clipPagerTitleView.setTextColor(commonNavigator.resources.getColor(R.color.custom_gray_light))
                clipPagerTitleView.setClipColor(commonNavigator.resources.getColor(R.color.custom_black))
                clipPagerTitleView.text = title[index]
                // Converted to pixels here because textSize is set as a raw pixel value.
                clipPagerTitleView.textSize = ArmsUtils.sp2px(context, 14f).toFloat()
                // Tapping a title moves the pager. ViewPagerHelper.bind carries pager scrolling
                // back to the indicator.
                clipPagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val navigatorHeight = UIUtil.dip2px(context, 30.0).toFloat()
                val borderWidth = UIUtil.dip2px(context, 2.0).toFloat()
                // With 30dp and 2dp this gives a 26dp line, and the 2dp x and y offsets inset it
                // by 2dp on each side.
                val lineHeight = navigatorHeight - 2 * borderWidth
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = lineHeight
                indicator.roundRadius = 4f
                indicator.yOffset = borderWidth
                indicator.xOffset = borderWidth
                indicator.setColors(commonNavigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // A limit of 2 covers both pages, so neither fragment is recreated when switching tabs.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf<Fragment>().apply {
            add(GameStoreBuyFragment.newInstance(0))
            add(GameStoreBuyFragment.newInstance(1))
        })
        // Called last, after the navigator and pager adapter are both set.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }

    /**
     * The event's contents are unused; it only triggers the same coin request as initData.
     */
    @Subscriber
    fun refreshEvent(event: GameRefreshStore) {
        repositoryManager.obtainRetrofitService(CommonService::class.java).coinHome()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<CoinHome>(this))
                .subscribe(object : ErrorHandleSubscriber<CoinHome>(ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler()) {
                    override fun onNext(t: CoinHome) {
                        header_corner.text = t.userCoinNum.toString()
                    }
                })
    }

    /**
     * Supplies the layout id, which the synthetic view references above resolve against.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.game_store_activity
}
