/*
 * Shows a five-tab pager of AuctionMyFragment pages under a MagicIndicator tab strip. initData
 * first runs ARouter injection to read the start tab from the arguments. It then builds a
 * navigator whose adapter reads title and titleList, binds the strip to the ViewPager, and finally
 * selects defaultPosition. newInstance writes the position under KEY_POSITION, the same key the
 * injector reads, so both must change together. Every view lookup goes through requireView, so
 * initData depends on the layout inflated by initView already being attached.
 */
package com.dralania.mokeng.module.auction

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.auction.fragment.AuctionMyFragment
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

class AuctionMySellFragment : MySupportFragment<IPresenter>() {

    /**
     * Tab index selected at the end of initData; it is filled from KEY_POSITION during injection,
     * and ViewPager clamps values outside 0..4.
     */
    @JvmField
    var defaultPosition = 0

    /**
     * The order of this list fixes each tab's index, which is also the second argument given to
     * AuctionMyFragment.newInstance; it is lazy because getString needs an attached context.
     */
    private val title: List<String> by lazy {
        arrayListOf(
            getString(R.string.waiting_auction_start),
            getString(R.string.biding),
            getString(R.string.wait_pay),
            getString(R.string.wait_delivery),
            getString(R.string.transaction_history),
        )
    }

    /**
     * Red-dot state looked up by tab index; getTitleView adds a badge only where isPoint equals 1.
     */
    private val titleList: List<RedPoint> by lazy {
        arrayListOf<RedPoint>().apply {
            for (i in 0..title.size) {
                add(RedPoint(i))
            }
        }
    }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.auction_fragment_my, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
        val navigator = CommonNavigator(mContext)
        // Adjust mode spreads the five tabs evenly across the strip instead of letting it scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The text is drawn white, and the part the selection covers is redrawn in the
                // clip color black as the page scrolls.
                val colorTransitionPagerTitleView = ClipPagerTitleView(context)
                colorTransitionPagerTitleView.setTextColor(navigator.resources.getColor(R.color.white))
                colorTransitionPagerTitleView.clipColor = navigator.resources.getColor(R.color.black)
                colorTransitionPagerTitleView.text = title[index]
                // This setter takes pixels, so 14dp is converted first; at density 2 that is 28px.
                colorTransitionPagerTitleView.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, navigator.resources.displayMetrics)
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping a tab jumps the pager to that page; the pager is looked up when the
                    // tap happens.
                    requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
                }
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                // Keeps the red dot visible after its tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false)

                if (titleList[index].isPoint == 1) {
                    badgePagerTitleView.badgeView = ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout)
                    // Places the dot 1dp to the right of and 1dp above the title text.
                    badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, dp2px(1).toInt())
                    badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, dp2px(1).toInt())
                }
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val maxHeight = dp2px(32).toInt()
                // The pill is the strip height minus 2dp at top and bottom; at density 2 that is
                // 64 - 2*4 = 56px, offset by 4px.
                val indicatorHeight = maxHeight - 2 * dp2px(2)
                val padding = dp2px(2)
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = indicatorHeight.toFloat()
                // A 16dp radius is half the 32dp strip height, so the pill gets fully rounded
                // ends.
                indicator.roundRadius = dp2px(16).toFloat()
                indicator.yOffset = padding.toFloat()
                indicator.xOffset = padding.toFloat()
                indicator.setColors(navigator.resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = navigator


        val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager)
        // A limit of 5 keeps all five pages alive, so switching tabs never recreates them.
        viewPager.offscreenPageLimit = title.size
        viewPager.adapter = SimplePagerAdapter(
            childFragmentManager,
            arrayListOf<Fragment>().apply {
                repeat(title.size) {
                    // Each page gets 1 as its first argument and its tab index, 0 to 4, as its
                    // second.
                    add(AuctionMyFragment.newInstance(1, it))
                }
            }
        )
        // Links the pager's scroll and selection events to the strip so that the pill and clip
        // colors track swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator), viewPager)

        // Runs after the adapter is set, so the requested page exists when it is selected.
        viewPager.currentItem = defaultPosition

    }


    companion object {

        fun newInstance(position: Int = 0): AuctionMySellFragment {
            // KEY_POSITION here must match the key the injector reads into defaultPosition.
            return AuctionMySellFragment().apply { arguments = Bundle().apply { putInt("KEY_POSITION", position) } }
        }

    }
}
