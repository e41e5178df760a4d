/*
 * Supplies a CommonNavigator tab strip with one title per entry in ProductBuyDemandActivity.title
 * and a rounded line indicator. Each title has white text with black as its clip colour and is
 * wrapped in a badge view. Clicking a title moves the activity's viewpager to that index.
 */
package com.dralania.mokeng.module.newversion

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class TitleNavigatorAdapter(private val activity: ProductBuyDemandActivity, private val navigator: CommonNavigator) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return activity.title.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ClipPagerTitleView(context)
        titleView.setTextColor(navigator.resources.getColor(R.color.white))
        titleView.setClipColor(navigator.resources.getColor(R.color.black))
        titleView.text = activity.title[index]
        titleView.textSize = dp2px(13).toFloat()
        // The view is looked up at click time, so the activity's layout must hold a ViewPager with
        // id viewpager.
        titleView.setOnClickListener { activity.findViewById<ViewPager>(R.id.viewpager).currentItem = index }

        val badgeView = BadgePagerTitleView(context)
        badgeView.innerPagerTitleView = titleView
        // Badges stay shown when their tab becomes selected.
        badgeView.isAutoCancelBadge = false

        return badgeView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val lineHeight = dp2px(32).toFloat()
        val yOffset = dp2px(2).toFloat()
        val indicator = LinePagerIndicator(context)
        // The line fills a 32dp height minus the offset above and below, about 28dp. xOffset
        // reuses yOffset, so the inset is equal on every side.
        indicator.lineHeight = lineHeight - 2 * yOffset
        indicator.roundRadius = dp2px(16).toFloat()
        indicator.yOffset = yOffset
        indicator.xOffset = yOffset
        indicator.setColors(navigator.resources.getColor(R.color.custom_red))
        return indicator
    }
}
