/*
 * Builds a home screen whose pages come from a stored integer read under "SP_Examine_Switch": a
 * value of 1 gives one studio page, while any other value gives a follow page and a recommend
 * page. A MagicIndicator tab strip and a ViewPager2 are both driven from the same lazily built
 * page list and title array, so their counts and order must stay in step. Swiping is disabled, so
 * only tapping a title changes the page. Header controls open the add, search and calendar pages,
 * and onResume refreshes the shown date. An EventBus subscriber forwards video results to a
 * snapshot page.
 */
package com.dralania.mokeng.module.interaction

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.bindViewPager2
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.studio.MallStudioFragment
import com.dralania.mokeng.widget.FontTextView
import com.dralania.video.Jzvd
import com.tencent.qcloud.ugckit.basic.UGCKitResult
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.simple.eventbus.Subscriber

class InteractionHomeFragment : MySupportFragment<IPresenter>(){

    /**
     * Holds the index most recently reported by the page-change callback.
     */
    private var currentPagePosition = 0

   /**
    * Tab labels for the two-page case; index 0 pairs with the follow page and index 1 with the
    * recommend page in mFragment.
    */
   private val title by lazy {
        arrayOf(getString(R.string.follow),getString(R.string.recommend))
    }

    /**
     * Read once per fragment instance on first use, and every mode check below compares it against
     * 1.
     */
    private val huaweiSwitch by lazy{ DataHelper.getIntergerSF(activity, "SP_Examine_Switch")}

    /**
     * Built once, so the pager adapter hands out these same instances; its order must match title.
     */
    internal val mFragment: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>().apply {
            if (huaweiSwitch==1){
                add(MallStudioFragment.newInstance())
            }else{
                add(InteractionFollowFragment.newInstance())
                add(InteractionShareFragment.newInstance())
            }
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.interaction_home_fragment,container,false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (huaweiSwitch==1){
            // Single-page mode hides the calendar and add entry points.
            requireView().findViewById<LinearLayout>(R.id.calendar_layout).visibility =View.GONE
            requireView().findViewById<ImageView>(R.id.interaction_add).visibility =View.GONE
        }

        val indicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicator1)
        val navigator = CommonNavigator(activity)
        navigator.adjustMode = false
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Matches mFragment.size in both modes: 1 for the studio page, or 2 from title.
            override fun getCount(): Int = if (huaweiSwitch==1) 1 else title.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView= ScaleTransitionPagerTitleView(context).apply {
                // Normal and selected colours are the same, so the colour does not change on
                // selection.
                normalColor = navigator.resources.getColor(R.color.custom_black)
                selectedColor = navigator.resources.getColor(R.color.custom_black)
                text = if (huaweiSwitch==1) getString(R.string.studio) else title[index]
                setPadding(0,0,0,0)
                val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                setTypeface(typeface)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                // This is the only way to change pages, because user input on the pager is
                // disabled further down.
                setOnClickListener { requireView().findViewById<ViewPager2>(R.id.viewpager1).currentItem = index }
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                // MODE_EXACTLY draws the line at the fixed 12dp lineWidth instead of the title's
                // width.
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                lineWidth = UIUtil.dip2px(context, 12.0).toFloat()
                roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
                yOffset = UIUtil.dip2px(context, 4.0).toFloat()
                setColors(navigator.resources.getColor(R.color.custom_red))
            }
        }
        indicator.navigator = navigator

        val pager = requireView().findViewById<ViewPager2>(R.id.viewpager1)
        pager.isUserInputEnabled = false
        // Keeps every page alive (1 or 2 of them), so pages are not rebuilt when switching.
        pager.offscreenPageLimit = mFragment.size
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment{
                // Position indexes straight into mFragment, which is valid because getItemCount
                // reports its size.
                return mFragment[position]
            }

            override fun getItemCount(): Int = mFragment.size
        }

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Runs on each page change before the new index is stored.
                Jzvd.goOnPlayOnPause()
                currentPagePosition = position
            }
        })

        indicator.bindViewPager2(pager)

        // With two pages this opens on index 1, the recommend page, without animation; single-page
        // mode has only index 0.
        pager.setCurrentItem(if (huaweiSwitch==1)0 else 1,false)

        requireView().findViewById<ImageView>(R.id.interaction_add).setOnClickListener {

            // A null cached UserInfo under the keep key is treated as logged out: a
            // "login_source_event" record with extra 0 is sent on the io scheduler, then login
            // starts. Otherwise the new-dynamic page opens with a LoginNavigationCallbackImpl.
            if ((cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?) == null) {
                repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(
                        linkedMapOf<String, Any>(Pair("event", "login_source_event"),
                                Pair("extra", 0))
                ).subscribeOn(Schedulers.io()).subscribe()
                LoginNavigationCallbackImpl.login()
            } else {
                ARouter.getInstance().build("/PAGE/dynamic/new")
                        .navigation(activity,LoginNavigationCallbackImpl())
            }

        }

        // The layout's own hint text stays unless a stored tip is non-null.
        DataHelper.getStringSF(activity, "SP_Search_Tips")?.let {
            requireView().findViewById<TextView>(R.id.search_text).text = it
        }

        requireView().findViewById<LinearLayout>(R.id.calendar_layout).setOnClickListener {
            ARouter.getInstance().build("/PAGE/calendar").navigation()
        }

        requireView().findViewById<LinearLayout>(R.id.search_layout).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/search/global").navigation()

            // Records a "search_page" event with extra 1 on the io scheduler after opening search,
            // without waiting for the result.
            repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(
                    linkedMapOf<String, Any>(Pair("event", "search_page"),
                            Pair("extra", 1))
            ).subscribeOn(Schedulers.io()).subscribe()

        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the date stays current after the user returns to the screen.
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, and the month view shows
        // timeFormat of 3 followed by "/".
        val calendar = Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH)+1
        val day = calendar.get(Calendar.DATE)
        requireView().findViewById<FontTextView>(R.id.calendar_month).text = month.timeFormat()+"/"
        requireView().findViewById<FontTextView>(R.id.calendar_day).text = "${day.timeFormat()}"
    }

    companion object {

        fun newInstance() = InteractionHomeFragment()

    }


    /**
     * Receives UGCKitResult events through EventBus and passes the result under "KEY_OBJECT" to
     * the snapshot page.
     */
    @Subscriber
    fun videoEvent(event: UGCKitResult){
        ARouter.getInstance().build("/PAGE/dynamic/new/Video/Snapshot")
                .withObject("KEY_OBJECT",event)
                .navigation()
    }


}
