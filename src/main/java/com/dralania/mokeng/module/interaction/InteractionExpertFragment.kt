/*
 * Shows the interaction expert screen: a paged strip of up to nine expert cards, three per page,
 * above a scrolling feed whose rows may hold videos. Dagger injects the adapter and presenter in
 * setupFragmentComponent. initData then wires the feed's scroll and detach listeners and hands
 * click and refresh/load-more callbacks to the presenter, and lazyLoadData asks the presenter to
 * load. The presenter pushes results back through updateExpertList, hideLoading and showMessage,
 * while the scroll listeners tie Glide image loading and Jzvd playback to the feed's visible
 * range.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.event.DynamicRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AutoPlayUtils
import com.dralania.mokeng.app.utils.ScaleCircleNavigator
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionExpertComponent
import com.dralania.mokeng.module.interaction.di.InteractionExpertContract
import com.dralania.mokeng.module.interaction.di.InteractionExpertPresenter
import com.dralania.mokeng.widget.EmptyView
import javax.inject.Inject
import kotlin.math.min
import kotlinx.android.synthetic.main.interaction_expert_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.simple.eventbus.Subscriber
import com.dralania.video.Jzvd

class InteractionExpertFragment : MySupportFragment<InteractionExpertPresenter>(), InteractionExpertContract.View {
    companion object {
        fun newInstance(): InteractionExpertFragment {
            return InteractionExpertFragment()
        }

    }

    @Inject
    lateinit var mAdapter: InteractionAdapter

    /**
     * Lazy so it is created on first use, after the fragment has an activity; both scroll
     * listeners read its first and last visible positions, so it must stay the manager assigned to
     * the feed.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerInteractionExpertComponent //如找不到该类,请编译一下项目
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.interaction_expert_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mall_agent_recycler.layoutManager = linearLayoutManager
        mall_agent_recycler.setHasFixedSize(true)
        mall_agent_recycler.setItemViewCacheSize(20)
        mall_agent_recycler.isDrawingCacheEnabled = true
        mall_agent_recycler.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        (mall_agent_recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Glide requests are paused when the user starts dragging and resumed only once the list
        // is idle; the settling state after a fling changes neither.
        mall_agent_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //图片可见时才去加载
                        context?.let { Glide.with(it).resumeRequests() }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        //快速滑动时暂停加载图片
                        context?.let { Glide.with(it).pauseRequests() }
                    }
                }
            }
        })
        mall_agent_recycler.addOnChildAttachStateChangeListener(
                object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {

                    }

                    // When a row with a video view leaves the window, all players are released
                    // only if that row holds the currently playing URL and that player is not
                    // fullscreen, so a fullscreen video keeps playing when its row scrolls away.
                    override fun onChildViewDetachedFromWindow(view: View) {
                        val jzvd = view.findViewById<View>(com.ixvavik.oqsl.R.id.video_play)
                        if (jzvd is Jzvd) {
                            //释放所有
                            if (jzvd.jzDataSource != null && Jzvd.CURRENT_JZVD != null
                                    && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
                                    && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos()
                            }
                        }
                    }
                }
        )
        // Second listener: once scrolling stops, AutoPlayUtils picks a video among the visible
        // rows to play; during any vertical movement it releases videos outside the visible range,
        // passing it 0.5F.
        mall_agent_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动停止播放第一个可见视频，取决于播放器，当前使用jzvd
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, com.ixvavik.oqsl.R.id.video_play, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition())
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    //滑动过程中释放掉屏幕外的视频
                    AutoPlayUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), 0.5F)
                }
            }
        })
        // The adapter is bound before the empty view is set; activity!! requires the fragment to
        // be attached when initData runs. The presenter serves as item, child and
        // refresh/load-more listener.
        mAdapter.bindToRecyclerView(mall_agent_recycler)
        mAdapter.setEmptyView(EmptyView(activity!!).also { it.setMsg(getString(R.string.no_content)) })
        mAdapter.setOnItemClickListener(mPresenter)
        mAdapter.setOnItemChildClickListener(mPresenter)
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
    }

    /**
     * Loading starts here rather than in initData; if mPresenter is null nothing loads.
     */
    override fun lazyLoadData() {
        mPresenter?.init()
    }


    @OnClick(R.id.interaction_expert_more_btn)
    fun onClick() {
        ARouter.getInstance().build("/PAGE/interaction/expert").navigation()
    }

    /**
     * 显示消息
     *
     * @param message
     */
    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * An empty list hides the whole expert section and leaves the old pager untouched.
     */
    override fun updateExpertList(expertList: List<UserExpertInfo>) {
        if (expertList.isEmpty()) {
            interaction_expert_layout.visibility = View.GONE
            return
        }
        interaction_expert_layout.visibility = View.VISIBLE
        val rankNavigator = ScaleCircleNavigator(context)
        // One circle per page of three: 5 experts give 2 circles and pages holding indices 0-2 and
        // 3-4; 10 experts give 3 circles and the tenth expert gets no page.
        rankNavigator.circleCount = if (expertList.size > 6) 3 else if (expertList.size > 3) 2 else 1
        rankNavigator.normalCircleColor = resources.getColor(R.color.custom_gray_bg)
        rankNavigator.selectedCircleColor = resources.getColor(R.color.custom_black)
        rankNavigator.setCircleClickListener { index -> interaction_expert_vp.currentItem = index }
        interaction_expert_indicator.navigator = rankNavigator
        ViewPagerHelper.bind(interaction_expert_indicator, interaction_expert_vp)
        val rankFragments: ArrayList<Fragment> = arrayListOf()
        rankFragments.add(InteractionExpertVPFragment.newInstance(expertList.subList(0, min(3, expertList.size))))
        if (expertList.size > 3) {
            rankFragments.add(InteractionExpertVPFragment.newInstance(expertList.subList(3, min(6, expertList.size))))
        }
        if (expertList.size > 6) {
            rankFragments.add(InteractionExpertVPFragment.newInstance(expertList.subList(6, min(9, expertList.size))))
        }
        // The page index is read before the adapter is replaced and set again afterwards, so a
        // refresh keeps the user on the same page.
        val currentItem = interaction_expert_vp.currentItem
        val rankPagerAdapter = SimplePagerAdapter(childFragmentManager, rankFragments)
        interaction_expert_vp.adapter = rankPagerAdapter
        interaction_expert_vp.currentItem = currentItem

    }

    /**
     * swipeRefresh is reached with ?. so a call arriving without the view does nothing.
     */
    override fun hideLoading(complete: Boolean) {
        swipeRefresh?.hideLoading(complete)
    }

    /**
     * Returns the manager this fragment is attached to, not the childFragmentManager used by the
     * expert pager.
     */
    override val myFragmentManager: FragmentManager? get() {
        return fragmentManager
    }

    /**
     * 刷新动态
     */
    @Subscriber(tag = "TAG_Refresh_Dynamic")
    fun refreshDynamic(event: DynamicRefreshEvent?) {
        // Only the tab visible to the user reacts: it scrolls the feed back to the top and
        // triggers a refresh through the swipeRefresh listener, which is the presenter.
        if (userVisibleHint) {
            mall_agent_recycler.scrollToPosition(0)
            swipeRefresh.autoRefresh()
        }
    }
}
