/*
 * Builds a nested tab strip of four tabs (waiting to start, bidding, over, won, by their string
 * resources) over a ViewPager of AuctionMyFragment pages. initData first runs ARouter injection so
 * defaultPosition holds the KEY_POSITION argument, then wires a CommonNavigator the same way as
 * the parent activity, with clip-colored titles, optional red dot badges from titleList and a
 * rounded red line indicator. After the pager gets its child fragments and is bound to the
 * indicator, it opens on defaultPosition. newInstance is the intended way to create this fragment,
 * since it writes the argument that injection later reads.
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

class AuctionMyBuyFragment : MySupportFragment<IPresenter>() {

    /**
     * Filled by the Autowired injector during initData, then read at the end of initData to pick
     * the starting tab.
     */
    @JvmField
    var defaultPosition: Int = 0

    /**
     * Four entries, so four tabs and four child pages; order here fixes the index each page gets.
     */
    private val title: List<String> by lazy {
        mutableListOf<String>(getString(R.string.waiting_auction_start), getString(R.string.biding), getString(R.string.over), getString(R.string.auction_won))
    }
    /**
     * 0..title.size is inclusive, giving five RedPoint entries for four titles; getTitleView only
     * reads indices 0 to 3.
     */
    private val titleList: MutableList<RedPoint> by lazy {
        mutableListOf<RedPoint>().apply { for (i in 0..title.size) add(RedPoint(i)) }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.auction_fragment_my, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before the last line of initData, which reads defaultPosition; without it the
        // field stays 0 and the first tab always opens.
        ARouter.getInstance().inject(this)

        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
        // mContext comes from the base fragment and is used instead of the context passed to the
        // adapter methods.
        val navigator = CommonNavigator(mContext)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.textColor = navigator.getResources().getColor(R.color.white)
                simplePagerTitleView.clipColor = navigator.getResources().getColor(R.color.black)
                simplePagerTitleView.text = title[index]
                simplePagerTitleView.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, navigator.getResources().getDisplayMetrics())
                simplePagerTitleView.setOnClickListener {
                    // The pager is looked up on each click through the fragment's root view.
                    requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index)
                }
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                // Only an entry whose isPoint equals 1 gets the red dot badge layout.
                if (titleList[index].isPoint == 1) {
                    badgePagerTitleView.badgeView = ArmsUtils.inflate(context, R.layout.simple_red_dot_badge_layout)
                    badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, dp2px(1))
                    badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, dp2px(1))
                }
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator: LinePagerIndicator
                val height = dp2px(32)
                val radius = dp2px(16).toFloat()
                val offset = dp2px(2).toFloat()
                indicator = LinePagerIndicator(context)
                // Same geometry as the activity: the line is 32 dp minus a 2 dp inset at top and
                // bottom, so 28 dp tall.
                indicator.lineHeight = height - (2 * offset)
                indicator.roundRadius = radius
                indicator.yOffset = offset
                indicator.xOffset = offset
                indicator.setColors(navigator.getResources().getColor(R.color.custom_red))
                return indicator
            }
        }

        magicIndicator.navigator = navigator

        val pager = requireView().findViewById<ViewPager>(R.id.viewpager)
        // A limit of 4 is at least the page count, so every child page stays created while
        // switching tabs.
        pager.offscreenPageLimit = title.size
        val fragments = mutableListOf<Fragment>()
        // Each page gets 0 as its first argument and its tab index as the second, so page i
        // matches title[i].
        repeat(title.size) { index ->
            fragments.add(AuctionMyFragment.newInstance(0, index))
        }
        // childFragmentManager is used because these pages live inside this fragment, not directly
        // in the activity.
        pager.adapter = SimplePagerAdapter(childFragmentManager, fragments)
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator), pager)
        // For example, KEY_POSITION 2 opens the third tab; ViewPager clamps values outside 0..3 to
        // the nearest valid page.
        pager.currentItem = defaultPosition
    }


    companion object {
        /**
         * The position defaults to 0, and storing it in arguments under KEY_POSITION lets the
         * injector read it back, including after the fragment is recreated.
         */
        fun newInstance(position: Int = 0): AuctionMyBuyFragment {
            val fragment = AuctionMyBuyFragment()
            fragment.arguments = Bundle().apply { putInt("KEY_POSITION", position) }
            return fragment
        }
    }


}
