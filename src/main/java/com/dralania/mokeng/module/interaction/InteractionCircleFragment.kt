/*
 * Shows a circle and interaction screen: horizontal lists of hot circles and the user's circles, a
 * vertical list of recommended circles, a two-row horizontal topic grid with a sliding indicator,
 * and a feed of hot interactions whose videos play as the user scrolls. Dagger injects the
 * presenter and two adapters before initData wires every RecyclerView and registers the presenter
 * as click, child-click and refresh listener. lazyLoadData starts loading through the presenter,
 * and onResume fetches my circles again. The presenter sends results back through the update
 * methods, which refill lists that the adapters hold by reference.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.DynamicRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AutoPlayUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.interaction.adapter.CircleHotAdapter
import com.dralania.mokeng.module.interaction.adapter.CircleMyAdapter
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionCircleComponent
import com.dralania.mokeng.module.interaction.di.InteractionCircleContract
import com.dralania.mokeng.module.interaction.di.InteractionCirclePresenter
import com.dralania.video.Jzvd

import javax.inject.Inject

import kotlinx.android.synthetic.main.interaction_circle_fragment.view.*

import org.simple.eventbus.Subscriber

class InteractionCircleFragment : MySupportFragment<InteractionCirclePresenter>(), InteractionCircleContract.View {

    companion object {
        /**
         * Takes no arguments; all data comes from the injected presenter once the view exists.
         */
        fun newInstance(): InteractionCircleFragment {
            return InteractionCircleFragment()
        }
    }

    @Inject
    lateinit var interactionAdapter: InteractionAdapter

    /**
     * Largest horizontal scroll range the topic grid has reported so far. It only grows, so the
     * indicator math keeps a stable denominator while items are still being laid out.
     */
    private var range = 0

    @Inject
    lateinit var recommendAdapter: CircleRecommendAdapter
    /**
     * Each list is created once and handed to its adapter, so the update methods must change it in
     * place with clear and addAll rather than replace it, or the adapter would keep showing the
     * old instance.
     */
    private val hotList: MutableList<CircleInfo> by lazy { mutableListOf() }
    private val hotAdapter: CircleHotAdapter by lazy { CircleHotAdapter(hotList) }
    private val myList: MutableList<CircleInfo> by lazy { mutableListOf() }
    private val myAdapter: CircleMyAdapter by lazy { CircleMyAdapter(myList) }
    private val topicList: MutableList<Topic> by lazy { mutableListOf() }
    private val topicAdapter: CircleTopicAdapter by lazy { CircleTopicAdapter(topicList) }
    /**
     * Kept as a field because the scroll listeners on the hot interaction list query this same
     * manager for visible positions.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // Must run before initData, because interactionAdapter, recommendAdapter and mPresenter
        // are filled here.
        DaggerInteractionCircleComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.interaction_circle_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Hot and my circle lists scroll sideways with a 14dp spacing decoration; each adapter is
        // bound only after its layout manager is set.
        requireView().interaction_hot_circle_rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().interaction_hot_circle_rv.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(14), true))
        hotAdapter.bindToRecyclerView(requireView().interaction_hot_circle_rv)
        hotAdapter.setOnItemClickListener(mPresenter)
        requireView().interaction_my_circle_rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().interaction_my_circle_rv.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(14), true))
        myAdapter.bindToRecyclerView(requireView().interaction_my_circle_rv)
        myAdapter.setOnItemClickListener(mPresenter)
        requireView().interaction_recommend_circle_rv.layoutManager = LinearLayoutManager(activity)
        recommendAdapter.bindToRecyclerView(requireView().interaction_recommend_circle_rv)
        recommendAdapter.setOnItemClickListener(mPresenter)
        recommendAdapter.setOnItemChildClickListener(mPresenter)
        requireView().interaction_hot_interaction_rv.layoutManager = linearLayoutManager
        // Caches up to 20 off-screen item views and turns off change animations, so notifying a
        // changed video item does not cross-fade or rebind the player view.
        requireView().interaction_hot_interaction_rv.setHasFixedSize(true)
        requireView().interaction_hot_interaction_rv.setItemViewCacheSize(20)
        requireView().interaction_hot_interaction_rv.isDrawingCacheEnabled = true
        requireView().interaction_hot_interaction_rv.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        (requireView().interaction_hot_interaction_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // When an item scrolls off and its player holds the URL that the current global player is
        // playing, all videos are released. The fullscreen check lets a video that went fullscreen
        // keep playing after its row leaves the list.
        requireView().interaction_hot_interaction_rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val jzVideoPlayerStandard = view.findViewById<View>(com.ixvavik.oqsl.R.id.video_play) as? Jzvd
                jzVideoPlayerStandard?.let {
                    it.jzDataSource?.let { dataSource ->
                        if (Jzvd.CURRENT_JZVD != null && dataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos()
                            }
                        }
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })
        requireView().interaction_hot_interaction_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay is decided only once scrolling stops, using the first and last visible
                // positions from the shared layout manager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, com.ixvavik.oqsl.R.id.video_play, firstVisibleItem, lastVisibleItem)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Horizontal-only movement gives dy 0 and is ignored; any vertical movement passes
                // the visible range and 0.5f to AutoPlayUtils to release videos.
                if (dy != 0) {
                    val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem, 0.5f)
                }
            }
        })
        interactionAdapter.bindToRecyclerView(requireView().interaction_hot_interaction_rv)
        interactionAdapter.setOnItemClickListener(mPresenter)
        interactionAdapter.setOnItemChildClickListener(mPresenter)
        requireView().swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
        // Two rows laid out horizontally, so topics fill column by column.
        requireView().interaction_circle_topic_recycler.layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
        topicAdapter.bindToRecyclerView(requireView().interaction_circle_topic_recycler)
        topicAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? Topic)?.run {
                // This single topic id opens the lab center page through the login navigation
                // callback; every other topic opens the topic detail page and carries the Topic
                // itself as KEY_OBJECT.
                if (id == "1634052285745799999") {
                    //实验室
                    ARouter.getInstance()
                            .build("/PAGE/lab/center")
                            .navigation(activity, LoginNavigationCallbackImpl())
                } else {
                    ARouter.getInstance()
                            .build("/PAGE/dynamic/detail/topic")
                            .withObject("KEY_OBJECT", this)
                            .navigation()
                }
            }
        }
        requireView().interaction_circle_topic_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Moves the indicator in proportion to how far the grid has scrolled. Example:
                // range 1000, extent 400, offset 300 gives key 300/600 = 0.5; with an indicator
                // track 100 wide and an indicator 30 wide, translationX is 70 × 0.5 = 35.
                val scrollRange = requireView().interaction_circle_topic_recycler.computeHorizontalScrollRange()
                if (scrollRange > range) {
                    range = scrollRange
                }
                val offset = requireView().interaction_circle_topic_recycler.computeHorizontalScrollOffset()
                val width = requireView().interaction_circle_topic_recycler.computeHorizontalScrollExtent()
                // If the content is not wider than the visible extent, key is 0, which avoids
                // dividing by zero and keeps the indicator at the start.
                val key = if (range > width) offset * 1.0 / (range - width) else 0.0
                val widthDistance = requireView().interaction_circle_topic_indicator_layout.width - requireView().interaction_circle_topic_indicator.width
                requireView().interaction_circle_topic_indicator.translationX = widthDistance * key.toFloat()
            }
        })
    }

    override fun lazyLoadData() {
        // Runs when the fragment is first loaded lazily, not in initData, so it may come after the
        // view is wired.
        mPresenter?.init()
    }

    override fun onResume() {
        super.onResume()
        // My circles are fetched again on every resume, not only at first load.
        mPresenter?.getMyCircle()
    }

    @OnClick(R.id.interaction_hot_circle_more, R.id.interaction_my_circle_more, R.id.interaction_circle_topic_more)
    fun onClick(view: View) {
        when (view.id) {
            R.id.interaction_hot_circle_more -> ARouter.getInstance().build("/PAGE/interaction/circle/hot").navigation()
            // Only the my-circle page goes through the login navigation callback; the other two
            // routes navigate directly.
            R.id.interaction_my_circle_more -> ARouter.getInstance().build("/PAGE/interaction/circle/my").navigation(activity, LoginNavigationCallbackImpl())
            R.id.interaction_circle_topic_more -> ARouter.getInstance().build("/PAGE/dynamic/all/topic").navigation()
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun hideLoading(complete: Boolean) {
        // The complete flag is passed on to the shared hideLoading helper together with the
        // refresh layout.
        requireView().swipeRefresh?.let { hideLoading(it, complete) }
    }

    override fun updateHotCircle(circleList: List<CircleInfo>) {
        hotList.clear()
        hotList.addAll(circleList)
        hotAdapter.notifyDataSetChanged()
    }

    override fun updateMyCircle(circleList: List<CircleInfo>) {
        myList.clear()
        myList.addAll(circleList)
        myAdapter.notifyDataSetChanged()
        // The whole my-circle section is hidden when the list is empty and shown again when data
        // returns.
        requireView().interaction_my_circle_layout.visibility = if (circleList.isEmpty()) View.GONE else View.VISIBLE
    }

    override val myFragmentManager: FragmentManager get() {
        // Gives the presenter the child fragment manager, so anything it shows is scoped to this
        // fragment.
        return childFragmentManager
    }

    override fun updateTopic(list: List<Topic>) {
        // Visibility is set before the adapter is notified; an empty list hides the topic section.
        requireView().interaction_circle_topic_layout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        topicList.clear()
        topicList.addAll(list)
        topicAdapter.notifyDataSetChanged()
    }

    @Subscriber(tag = "TAG_Refresh_Dynamic")
    fun refreshDynamic(event: DynamicRefreshEvent?) {
        // Only acts while the fragment is visible to the user. fling(0) stops any running fling so
        // that smoothScrollTo can reach the top, then autoRefresh starts a refresh whose listener
        // is the presenter set in initData.
        if (userVisibleHint) {
            requireView().scrollView.fling(0)
            requireView().scrollView.smoothScrollTo(0, 0)
            requireView().swipeRefresh.autoRefresh()
        }
    }
}
