/*
 * Hosts the home screen: a tab strip bound to a ViewPager2 whose pages are built from the home
 * layout the server returns. On resume, and again when the network monitor reports WIFI or GPRS
 * while no pages exist, getFramework loads the tab list and fills the parallel title, special and
 * mFragment lists, then refreshes the tab strip. Event-bus subscribers act on that shared state:
 * jumpTab picks a page by tab id, refreshEvent refreshes the current page, the image events open
 * the photo browser, and animIndicator slides the tab strip in or out. The network registration
 * made in initData is released in onDestroy.
 */
package com.dralania.mokeng.module.main

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.bindViewPager2
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.HomeData
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.newversion.TabInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.StoreRefreshEvent
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.app.utils.ViewWrapper
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.module.newversion.ProtoListFragment
import com.dralania.mokeng.module.newversion.ProtoListFragment1
import com.dralania.mokeng.module.newversion.ProtoListFragment2
import com.dralania.mokeng.module.web.WebFragment
import com.dralania.mokeng.widget.CustomIndicator
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.video.Jzvd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.main_fragment.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.simple.eventbus.Subscriber
import java.util.Calendar

class MainFragment : MySupportFragment<IPresenter>() {
    private val title = mutableListOf<String>()
    private var anim: AnimatorSet? = null
    // Positions of the type 1 tabs
    private val special = mutableListOf<Int>()
    /**
     * Kept in the same order as mFragment, so an index into this list is also a ViewPager2 page
     * position.
     */
    private var mHomeData: List<HomeData>? = null
    val mFragment = mutableListOf<Fragment>()
    /**
     * Read once on first use; a stored value of 1 hides the calendar and the tab strip in
     * initData.
     */
    private val huaweiSwitch: Int by lazy { DataHelper.getIntergerSF(activity, "SP_Examine_Switch") }
    /**
     * The tab strip's settled state; it changes only when a height animation ends, not when one
     * starts or is cancelled.
     */
    private var isShow = true

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (huaweiSwitch == 1) {
            calendar_layout.visibility = View.GONE
            magicIndicator.visibility = View.GONE
        }
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Reads title live, so the strip shows new tabs after getFramework calls
            // notifyDataSetChanged.
            override fun getCount() = title.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color.white)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.custom_red)
                simplePagerTitleView.text = title[index]
                simplePagerTitleView.setPadding(0, 0, 0, 0)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return CustomIndicator(context)
            }
        }
        magicIndicator.navigator = commonNavigator
        // Returns the stored fragment instances rather than new ones, so pages keep the arguments
        // set in getFramework.
        viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int) = mFragment[position]

            override fun getItemCount() = mFragment.size
        }
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any page change pauses the shared video player, so playback doesn't continue on
                // a page that is off screen.
                Jzvd.goOnPlayOnPause()
            }
        })
        magicIndicator.bindViewPager2(viewpager)
        NetWorkMonitorManager.getInstance().register(this)
        val hotSearch = DataHelper.getStringSF(activity, "SP_Search_Tips")
        // A null preference leaves the layout's default text in place.
        hotSearch?.let {
            search_text.text = it
        }
        calendar_layout.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/calendar")
                .navigation()
        }
        search_layout.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/search/global")
                .navigation()
            // Records the search-page visit on the io scheduler; the result is never observed, so
            // a failure doesn't affect navigation.
            val service = repositoryManager.obtainRetrofitService(CommonService::class.java)
            val param = mutableMapOf<String, Any>()
            param["event"] = "search_page"
            param["extra"] = 2
            service.actionRecord(param)
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
    }

    override fun onResume() {
        super.onResume()
        val instance = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        val month = instance.get(Calendar.MONTH) + 1
        val date = instance.get(Calendar.DATE)
        calendar_month.text = "${timeFormat(month)}/"
        calendar_day.text = "${timeFormat(date)}"
        // Pages are loaded only once; after a successful load later resumes only update the date.
        if (mFragment.isEmpty()) {
            getFramework()
        }
    }

    private fun getFramework() {
        // Returns without loading when no repository manager is available.
        val repositoryManager = repositoryManager ?: return
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .initHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                // An empty result leaves the earlier pages in place instead of wiping them.
                if (it.isNotEmpty()){
                    mFragment.clear()
                    title.clear()
                    special.clear()
                }
                // The loop index is kept because special must store page positions, and title,
                // mFragment and special are filled in the same order.
                it.forEachIndexed { i, homeData ->
                    title.add(homeData.name)
                    // A tab with this exact name always gets ProtoListFragment2, whatever its
                    // type.
                    if (homeData.name == "推荐") {
                        mFragment.add(ProtoListFragment2.newInstance(homeData.floorList, homeData.id, homeData.name))
                    } else {
                        // Types 1 and 2 both show a web page of content; type 1 is also noted in
                        // special. Types 3, 4 and 7 map to fixed fragments and any other value
                        // falls back to ProtoListFragment.
                        when (homeData.type) {
                            1 -> {
                                special.add(i)
                                mFragment.add(WebFragment.newInstance(homeData.content))
                            }
                            2 -> {
                                mFragment.add(WebFragment.newInstance(homeData.content))
                            }
                            3 -> mFragment.add(com.dralania.mokeng.module.news.MallNewsFragment.newInstance())
                            4 -> mFragment.add(LuckFragment.newInstance())
                            7 -> mFragment.add(ProtoListFragment1.newInstance(homeData.floorList, homeData.id, homeData.name))
                            else -> mFragment.add(ProtoListFragment.newInstance(homeData.floorList, homeData.id, homeData.name))
                        }
                    }
                }
                it
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<HomeData>>(errorHandler) {
                override fun onNext(homeData: List<HomeData>) {
                    mHomeData = homeData
                    magicIndicator.navigator.notifyDataSetChanged()
                    // Keeps every page alive; with 5 tabs the limit is 5, so switching tabs
                    // doesn't rebuild pages.
                    if (mFragment.isNotEmpty()) viewpager.offscreenPageLimit = mFragment.size
                }
            })
    }

    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        // viewpager is null once the view is gone, so a network change after that doesn't start a
        // load.
        if (mFragment.isEmpty() && viewpager != null) {
            getFramework()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }

    /**
     * Returns blue for positions saved in special and black otherwise; with special = [2], index 2
     * gives blue and index 0 gives black.
     */
    private fun getTabColor(index: Int): Int {
        special.forEach {
            if (it == index) {
                return R.color.app_color_blue
            }
        }
        return R.color.custom_black
    }

    @Subscriber
    fun jumpTab(tab: TabInfo) {
        // Uses the first tab whose id matches; no match, or no data yet, leaves the current page
        // unchanged.
        mHomeData?.forEachIndexed { index, homeData ->
            if (homeData.id == tab.id) {
                viewpager.currentItem = index
                return
            }
        }
    }

    @Subscriber
    fun showImageEvent(interactionInfo: InteractionInfo) {
        // Does nothing when the list is null or empty, or when the fragment is no longer attached
        // to an activity.
        interactionInfo.picUrls?.let {
            if (it.isNotEmpty()) {
                activity?.let { activity ->
                    val viewData = mutableListOf<LocalMedia>()
                    it.forEach { url ->
                        val data = LocalMedia()
                        data.path = url
                        // The suffix check ignores case, so both "a.gif" and "a.GIF" are sent as
                        // image/gif; other URLs keep the default MIME type.
                        if (url.endsWith("gif", true)) {
                            data.mimeType = "image/gif"
                        }
                        viewData.add(data)
                    }
                    PhotoBrowserActivity.start(activity, viewData, interactionInfo.position)
                }
            }
        }
    }

    @Subscriber
    fun showImageEvent(interactionInfo: Reply) {
        interactionInfo.picUrls?.let {
            if (it.isNotEmpty()) {
                activity?.let { activity ->
                    val viewData = mutableListOf<LocalMedia>()
                    it.forEach { url ->
                        val data = LocalMedia()
                        data.path = url
                        if (url.endsWith("gif", true)) {
                            data.mimeType = "image/gif"
                        }
                        viewData.add(data)
                    }
                    PhotoBrowserActivity.start(activity, viewData, interactionInfo.position)
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Refresh_Store")
    fun refreshEvent(event: StoreRefreshEvent) {
        // getOrNull returns null when no pages are loaded or the index is out of range, so the
        // event is ignored.
        val fragment = mFragment.getOrNull(viewpager.currentItem) ?: return
        // Only these page types are refreshed; other fragments are skipped.
        when (fragment) {
            is ProtoListFragment -> fragment.refreshLayout()
            is ProtoListFragment1 -> fragment.refreshLayout()
            is ProtoListFragment2 -> fragment.refreshLayout()
            is LuckFragment -> fragment.refreshLayout()
            is WebFragment -> fragment.refreshLayout()
        }
    }

    @Subscriber(tag = "magicIndicator")
    fun animIndicator(show: Boolean) {
        // Skips the call only when the strip is already settled in the requested state. If an
        // animation is running, for example hiding, a show request still goes ahead and reverses
        // it.
        if (isShow == show && anim?.isRunning != true) return
        anim?.cancel()
        anim = AnimatorSet()
        // Starts from the current layout height, so a reversed animation continues from where it
        // stopped. It ends at 57 dp when shown or 0 when hidden.
        val animator = ObjectAnimator.ofInt(ViewWrapper(magicIndicator), "height", magicIndicator.layoutParams.height, if (show) dp2px(57) else 0)
        animator.duration = 600
        animator.interpolator = DecelerateInterpolator()
        anim!!.play(animator)
        anim!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Swiping is allowed only while the strip is shown, so a hidden strip also locks the
            // pager to its current page.
            override fun onAnimationEnd(animation: Animator?) {
                isShow = show
                viewpager.isUserInputEnabled = show
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        anim!!.start()
    }

    companion object {
        fun newInstance(): MainFragment = MainFragment()
    }
}
