/*
 * Shows a feed list under a collapsible banner and a horizontal topic strip, with data, clicks and
 * refresh all routed through the injected presenter. Dagger fills the adapters in
 * setupFragmentComponent, then initData wires the list, banner and topic strip and shows the
 * loading state. lazyLoadData starts the first fetch through the presenter, and the contract
 * callbacks (updateBanner, hideLoading, showMessage) update the screen. Every view is looked up
 * through requireView, so these callbacks and the event handler work only while the view exists.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.drake.statelayout.StateLayout
import com.google.android.material.appbar.AppBarLayout
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.DynamicRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AutoPlayUtils
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration3
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionShareComponent
import com.dralania.mokeng.module.interaction.di.InteractionShareContract
import com.dralania.mokeng.module.interaction.di.InteractionSharePresenter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.video.Jzvd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator
import javax.inject.Inject
import org.simple.eventbus.Subscriber

/**
 * Implements the contract View so the presenter can push banners, messages and loading changes
 * back into this screen.
 */
class InteractionShareFragment : MySupportFragment<InteractionSharePresenter>(),
    InteractionShareContract.View {
    companion object {
        fun newInstance(): InteractionShareFragment {
            return InteractionShareFragment()
        }
    }

    /**
     * Filled by Dagger; using it before setupFragmentComponent has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mAdapter: InteractionAdapter

    @Inject
    lateinit var mList: MutableList<InteractionInfo>

    @Inject
    lateinit var mTopicAdapter: CircleTopicAdapter2


    /**
     * Resolved on each access, which must come after the view exists, as in initData; no
     * reference is kept.
     */
    private val mBanner: Banner<BannerInfo, BannerImageAdapter<BannerInfo>>
        get() = requireView().findViewById(R.id.interaction_all_banner)
    /**
     * The single list instance handed to mBannerAdapter; updateBanner refills it in place rather
     * than replacing it.
     */
    private val mBannerList by lazy {
        mutableListOf<BannerInfo>()
    }
    /**
     * Lazy, so the adapter is built on first use in initData and wraps the same mBannerList that
     * updateBanner later mutates.
     */
    private val mBannerAdapter by lazy {
        CustomBannerImageAdapter<BannerInfo>(mBannerList)
    }

    /**
     * Read from the list, so both scroll listeners read the visible range from the layout manager the
     * list actually uses.
     */
    private val linearLayoutManager: LinearLayoutManager
        get() = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager

    /**
     * Must run before initData, because initData reads the lateinit adapters that inject()
     * assigns.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerInteractionShareComponent //如找不到该类,请编译一下项目
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.interaction_recommend_page,
            container,
            false
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Set before the listeners below run, since the linearLayoutManager getter casts this
        // manager and would fail for any other type.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        //当知道Adapter内Item的改变不会影响RecyclerView宽高的时候，可以设置为true让RecyclerView避免重新计算大小
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready for reuse without rebinding.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(20)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isDrawingCacheEnabled = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView).drawingCacheQuality =
            View.DRAWING_CACHE_QUALITY_HIGH

        // 解决添加数据时闪烁
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // Pauses Glide image loading while the user drags and resumes it once scrolling stops;
        // SETTLING is not matched, so requests stay paused through a fling until IDLE.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // context is null once the fragment is detached, in which case nothing
                            // is paused or resumed.
                            context?.let {
                                Glide.with(it).resumeRequests()
                            }

                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            context?.let {
                                Glide.with(it).pauseRequests()
                            }
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {}

                // When a row leaves the window, playback is released only if that row's player
                // holds the URL the global current player is playing, and only outside fullscreen,
                // so fullscreen video survives its row scrolling away.
                override fun onChildViewDetachedFromWindow(view: View) {
                    // The safe cast yields null for rows without a video_play view or whose view
                    // is not a Jzvd, which skips the release.
                    val videoPlayer = view.findViewById<View>(com.ixvavik.oqsl.R.id.video_play) as? Jzvd
                    if (videoPlayer != null &&
                        videoPlayer.jzDataSource != null &&
                        Jzvd.CURRENT_JZVD != null
                        && videoPlayer.jzDataSource.containsTheUrl(
                            Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()
                        )
                    ) {
                        if (Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                }
            })
        // Drives video playback from scroll position: on IDLE it hands the visible range to
        // onScrollPlayVideo, and during scrolling it hands the range to onScrollReleaseAllVideos.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val first = linearLayoutManager.findFirstVisibleItemPosition()
                            val last = linearLayoutManager.findLastVisibleItemPosition()
                            // The range is the positions on screen at rest, e.g. first 3 and last
                            // 6 when rows 3 to 6 are visible.
                            AutoPlayUtils.onScrollPlayVideo(
                                recyclerView,
                                com.ixvavik.oqsl.R.id.video_play,
                                first,
                                last
                            )
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only vertical movement matters; a horizontal-only dx change triggers no
                    // release check.
                    if (dy != 0) {
                        val first = linearLayoutManager.findFirstVisibleItemPosition()
                        val last = linearLayoutManager.findLastVisibleItemPosition()
                        AutoPlayUtils.onScrollReleaseAllVideos(first, last, 0.5f)
                    }
                }
            })

        // The lambda asks the presenter to load more, passing the refresh layout; with no
        // presenter the safe call does nothing.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnPreloadListener(4) {
                mPresenter?.onLoadMore(requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh))
            }
        // The adapter is bound before its empty view is set, and the empty view shows the
        // no_content string when the list is empty.
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        val emptyView = EmptyView(mContext)
        emptyView.setMsg(getString(R.string.no_content))
        mAdapter.emptyView = emptyView
        // The presenter handles both whole-item and child-view clicks, so click logic lives there
        // rather than in this fragment.
        mAdapter.onItemClickListener = mPresenter//点击事件监听回掉绑定
        mAdapter.onItemChildClickListener = mPresenter//子项点击事件监听回掉绑定
        // The banner observes this fragment's lifecycle, so its auto-scroll follows the fragment's
        // lifecycle.
        mBanner.setAdapter(mBannerAdapter)
        mBanner.setIndicator(CircleIndicator(mBanner.context))
        mBanner.addBannerLifecycleObserver(this)

        // 圈子列表
        requireView().findViewById<RecyclerView>(R.id.topicRecycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Adds spacing to the horizontal topic strip, with values converted from 16 and 8 dp.
        requireView().findViewById<RecyclerView>(R.id.topicRecycler).addItemDecoration(
            HorizontalSpacingItemDecoration3(
                dp2px(16),
                dp2px(8)
            )
        )
        mTopicAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.topicRecycler))
        mTopicAdapter.onItemClickListener = mPresenter//点击事件监听回掉绑定

        // One presenter handles both pull-to-refresh and load-more for the feed.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(mPresenter)
        // The loading state stays until hideLoading switches the StateLayout to its content.
        requireView().findViewById<StateLayout>(R.id.state).showLoading()

    }


    /**
     * Called by the base fragment for the first data load, so the initial fetch does not run in
     * initData.
     */
    override fun lazyLoadData() {
        mPresenter?.init()
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Always reveals the content first, then passes the refresh layout and the complete flag to
     * the imported two-argument hideLoading, which ends the refresh or load-more indicator.
     */
    override fun hideLoading(complete: Boolean) {
        requireView().findViewById<StateLayout>(R.id.state).showContent()
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
            hideLoading(
                it, complete
            )
        }
    }

    /**
     * Returns the fragment's fragmentManager, which is null while the fragment is not attached.
     */
    override val myFragmentManager: FragmentManager? get() {
        return fragmentManager
    }

    /**
     * Clear-then-add keeps the adapter's list reference unchanged; setDatas then refreshes the
     * banner from it.
     */
    override fun updateBanner(banners: List<BannerInfo>) {
        mBannerList.clear()
        mBannerList.addAll(banners)
        mBanner.setDatas(mBannerList)
        // An empty banner list, e.g. zero BannerInfo items, hides the whole banner_root; one or
        // more shows it.
        requireView().findViewById<LinearLayout>(R.id.banner_root).visibility = if (mBannerList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Scroll-to-top request delivered by tag, handled only when this page is the one visible to
     * the user.
     */
    @Subscriber(tag = "TAG_Refresh_Dynamic")
    fun refreshDynamic(event: DynamicRefreshEvent?) {
        if (userVisibleHint) {
            // Expands the app bar so the banner and topic strip come back into view along with the
            // top of the list.
            requireView().findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(true)
            // Stopping any fling first keeps the list from moving on after the jump to position 0.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).stopScroll()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

}
