/*
 * Builds the trading home screen: a header with search and calendar shortcuts, a publish popup on
 * the `sell` button, and three tabs over a `ViewPager2`. The tabs, built in `initIndicator`, come
 * from two lazy lists that must stay the same length and order: `title` gives the indicator its
 * count, and `mFragment` gives the pager its count. The popup and search actions check the
 * `UserInfo` entry in `cache` and route through `ARouter`. Two actions also send a fire-and-forget
 * `actionRecord` call. `onResume` rewrites the calendar date text each time the fragment comes
 * back to the front.
 */
package com.dralania.mokeng.module.trading

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.bindViewPager2
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.fragment.BuyDemandFragment
import com.dralania.mokeng.module.newversion.fragment.TransSecondHandFragment
import com.dralania.mokeng.module.trading.dialog.TradingAgreementDialog
import com.dralania.mokeng.widget.CustomIndicator
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupSlideSmall

import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.android.synthetic.main.trans_secondhand_activity.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import razerdp.basepopup.BasePopupWindow

class TradingHomeFragment : MySupportFragment<IPresenter>() {


    /**
     * Tab labels; the label at index i names the page at `mFragment[i]`, because the indicator and
     * the pager are counted separately.
     */
    private val title by lazy {
            mutableListOf<String>(
                getString(R.string.transfer),
                getString(R.string.buy_demand),
                "集市"
            )
    }
    /**
     * Read from shared preferences once, on first access; a value of exactly 1 hides the calendar
     * entry in `initData`.
     */
    private val huaweiSwitch by lazy {
        DataHelper.getIntergerSF(activity, "SP_Examine_Switch")
    }
    /**
     * Built once per fragment instance; `createFragment` hands out these same objects instead of
     * making new ones, and the third page nests another tab set.
     */
    private val mFragment: MutableList<Fragment> by lazy {
            val list = mutableListOf<Fragment>()
            list.add(TransSecondHandFragment.newInstance(0))
            list.add(BuyDemandFragment.newInstance())
            list.add(TradingHomeFragment1.newInstance())
            list
        }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.trans_secondhand_activity, container, false)
    }

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        // hide the calendar entry while the examine switch is on
        if (huaweiSwitch==1){
            // Any value other than 1 leaves the calendar entry visible.
            calendar_layout.visibility=View.GONE
        }
        sell.setOnClickListener {
            // A new popup is created on every tap of `sell`, and its three entries are listed in
            // the order that the `when` below relies on.
            val popup = PopupSlideSmall(context)
            popup.setData(mutableListOf(PopupBean(
                "发布官转",
                R.mipmap.ic_release_sale
            ), PopupBean("出售赏品", R.mipmap.ic_release_dealings), PopupBean(getString(R.string.buy_demand), R.mipmap.ic_release_request)))
            popup.setListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                popup.dismiss()
                // A missing `UserInfo` in the cache starts the login flow, and the tapped entry is
                // neither opened nor recorded; the popup is already dismissed either way.
                if (cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo? == null) {
                    LoginNavigationCallbackImpl.login()
                    return@setListener
                }
                // Positions 0 and 2 open the same pick page and differ only in `KEY_TYPE` (0
                // versus 1); position 1 goes to publishing.
                when (position) {
                    0 -> ARouter.getInstance()
                        .build("/PAGE/product/pick")
                        .withInt("KEY_TYPE", 0)
                        .navigation(activity, LoginNavigationCallbackImpl())
                    1 -> {
                        // Any stored value other than 1 shows the agreement dialog instead of
                        // navigating, so the first tap may not reach the publish page; this
                        // fragment never writes the flag itself.
                        val isShowed = DataHelper.getIntergerSF(activity, "SP_Trading_Agreement")
                        if (isShowed!=1){
                            TradingAgreementDialog.newInstance().show(childFragmentManager, TradingAgreementDialog::class.simpleName)
                        }else{
                            ARouter.getInstance()
                                .build("/PAGE/trading/publish")
                                .navigation(activity, LoginNavigationCallbackImpl())
                        }
                    }
                    2 -> ARouter.getInstance()
                        .build("/PAGE/product/pick")
                        .withInt("KEY_TYPE", 1)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
                // Only position 0 sends the `sale_click` record; it is subscribed on the io
                // scheduler and its result is ignored.
                if (position == 0) {
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf("event" to "sale_click","extra" to 2)).subscribeOn(
                        Schedulers.io()
                    ).subscribe()
                }
            }
            // Places the popup below the `sell` button it is shown from.
            popup.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR)
            popup.popupGravity = Gravity.BOTTOM
            popup.showPopupWindow(sell)
        }
        initIndicator()
        val text = DataHelper.getStringSF(activity, "SP_Search_Tips")
        // With no stored tip, the layout's own search text stays.
        if (text != null) {
            search_text.text = text
        }
        calendar_layout.setOnClickListener { ARouter.getInstance().build("/PAGE/calendar").navigation() }
        search_layout.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/search/global")
                .navigation()
            // The search record is sent after navigation starts, with extra 0, and its result is
            // ignored.
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mapOf("event" to "search_page","extra" to 0)).subscribeOn(
                Schedulers.io()
            ).subscribe()
        }

    }

    override fun onResume() {
        super.onResume()
        val calendar = Calendar.getInstance()
        // `Calendar.MONTH` counts from 0, so March 5 gives MONTH 2, shown as month 3 and day 5.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Run on every resume, so the date updates if the day changes while the screen sits in the
        // background.
        calendar_month.text = month.timeFormat() + "/"
        calendar_day.text = day.timeFormat().toString()
    }

    private fun initIndicator() {

        val commonNavigator = CommonNavigator(activity)
        // With `adjustMode` off, titles keep their own widths and the bar can scroll, instead of
        // splitting the width evenly.
        commonNavigator.adjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = commonNavigator.resources.getColor(R.color.white)
                simplePagerTitleView.selectedColor =
                    commonNavigator.resources.getColor(R.color.custom_red)
                simplePagerTitleView.text = title.get(index)
                simplePagerTitleView.setPadding(0, 0, 0, 0)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                // A tap only switches the page; unlike the nested tab set, there is no login check
                // here.
                simplePagerTitleView.setOnClickListener { v: View? -> viewpager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return CustomIndicator(context)
            }

        }

        magicIndicator.navigator=commonNavigator
        // With three pages, a limit of three keeps every page alive once created.
        viewpager.offscreenPageLimit = mFragment.size
        // `FragmentStateAdapter(this)` places the pages in this fragment's child fragment manager,
        // tied to its lifecycle.
        viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return mFragment[position]
            }

            override fun getItemCount(): Int = mFragment.size
        }
        // Called only after both the navigator and the pager adapter are set, so the indicator and
        // the pager can follow each other.
        magicIndicator.bindViewPager2(viewpager)
    }


    companion object{
        fun newInstance(): TradingHomeFragment {
            return TradingHomeFragment()
        }
    }

}
