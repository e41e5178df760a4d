/*
 * Provides the nested tab set on the third trading home page: three titles over a `ViewPager2` of
 * three `TradingHomeListFragment` pages, with arguments 0, 1 and 2. Everything is wired in
 * `initData`. The indicator has titles but no underline. Tapping the second or third title needs a
 * cached `UserInfo`; otherwise the login flow starts and the page stays.
 */
package com.dralania.mokeng.module.trading

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.bindViewPager2
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import kotlinx.android.synthetic.main.trans_secondhand_activity1.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class TradingHomeFragment1 : MySupportFragment<IPresenter>() {

    /**
     * The order matches the list arguments 0 to 2 in `mFragment`, so each label names its page.
     */
    private val title by lazy {
        mutableListOf<String>("广场", "我发布的", "我参与的")
    }
    /**
     * Created once; the adapter returns these exact instances for positions 0 to 2.
     */
    private val mFragment: MutableList<Fragment> by lazy {
            val list = mutableListOf<Fragment>()
            list.add(TradingHomeListFragment.newInstance(0))
            list.add(TradingHomeListFragment.newInstance(1))
            list.add(TradingHomeListFragment.newInstance(2))
            list
        }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.trans_secondhand_activity1, container, false)
    }

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Colors blend from `white30` for unselected titles to `white` for the selected
                // one, at 14dp.
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor =
                    commonNavigator.resources.getColor(R.color.white30)
                simplePagerTitleView.selectedColor =
                    commonNavigator.resources.getColor(R.color.white)
                simplePagerTitleView.text = title.get(index)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                simplePagerTitleView.setOnClickListener(View.OnClickListener { v: View? ->
                    if (index!=0 && cache[IntelligentCache.getKeyOfKeep("UserInfo")] as? UserInfo == null) {
                        LoginNavigationCallbackImpl.login()
                        return@OnClickListener
                    }
                    viewpager.currentItem = index
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null draws no indicator under the titles.
                return null
            }
        }
        magicIndicator.navigator = commonNavigator
        // A limit equal to the page count keeps all three list pages alive once created.
        viewpager.offscreenPageLimit = mFragment.size
        viewpager.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int = mFragment.size

            override fun createFragment(position: Int): Fragment {
                return mFragment[position]
            }

        }
        // Bound after the adapter is set, so swipes move the titles and title taps move the pager.
        magicIndicator.bindViewPager2(viewpager)
    }

    companion object {
        fun newInstance(): TradingHomeFragment1 {
            return TradingHomeFragment1()
        }
    }

}
