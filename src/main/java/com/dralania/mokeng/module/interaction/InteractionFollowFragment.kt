/*
 * Shows a feed of dynamics in a RecyclerView inside a SmartRefreshLayout and a StateLayout, with
 * an injected presenter handling loading, clicks and paging. The Dagger component fills the
 * adapter and presenter fields, and initData then configures the list and hands listeners to the
 * presenter. lazyLoadData starts the first load, and the presenter reports back through
 * showMessage and hideLoading. Scroll state controls Glide request pausing, video auto-play and
 * release, and paging ahead. An event-bus tag scrolls the visible list back to the top.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.drake.statelayout.StateLayout
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.event.DynamicRefreshEvent
import com.dralania.mokeng.app.utils.AutoPlayUtils
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionFollowComponent
import com.dralania.mokeng.module.interaction.di.InteractionFollowContract
import com.dralania.mokeng.module.interaction.di.InteractionFollowPresenter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.video.Jzvd
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

import kotlinx.android.synthetic.main.common_layout_recycler.*

import org.simple.eventbus.Subscriber

/**
 * 关注动态
 */
class InteractionFollowFragment : MySupportFragment<InteractionFollowPresenter>(), InteractionFollowContract.View {
    /**
     * Must be injected before initData runs, since reading a lateinit property before assignment
     * throws.
     */
    @Inject
    lateinit var mAdapter: InteractionAdapter
    /**
     * Lazy, so the activity is read on first use in initData, not at construction. The scroll
     * listeners share it to get the visible position range.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    companion object {
        fun newInstance(): InteractionFollowFragment {
            return InteractionFollowFragment()
        }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // Passes this fragment as the contract view and fills the @Inject fields, including
        // mAdapter and the presenter.
        DaggerInteractionFollowComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(com.dralania.mokeng.R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Image requests pause while a finger drags and resume at rest, and settling
                    // leaves them as they are. context is null once detached, so let skips the
                    // call.
                    RecyclerView.SCROLL_STATE_IDLE -> context?.let { Glide.with(it).resumeRequests() }
                    RecyclerView.SCROLL_STATE_DRAGGING -> context?.let { Glide.with(it).pauseRequests() }
                }
            }
        })

        // Release the playing video when its item leaves the window, unless it is in full screen (screen 1)
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val jzvd = view.findViewById<View>(com.ixvavik.oqsl.R.id.video_play) as? Jzvd
                // Release happens only when the detached item's source holds the URL of the video
                // now playing, so other items leaving the window do not stop it.
                if (jzvd != null && jzvd.jzDataSource != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                    if (Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {}
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the visible range from first to last position is
                    // handed over so a video item there can start.
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, com.ixvavik.oqsl.R.id.video_play, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Horizontal-only moves have dy of 0 and skip the release check.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), .5f)
                }
            }
        })

        recyclerView.addOnPreloadListener(4) {
            // The presenter gets swipeRefresh with the request, so it can drive the load-more
            // state.
            mPresenter?.onLoadMore(swipeRefresh)
        }

        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(mContext).apply {
            setImage(com.dralania.mokeng.R.mipmap.ic_default_order_form)
            setMsg(getString(com.dralania.mokeng.R.string.no_content))
        }

        // The presenter takes item and child clicks. If mPresenter is null, both listeners are set
        // to null.
        mAdapter.onItemClickListener = mPresenter
        mAdapter.onItemChildClickListener = mPresenter

        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
        // The loading view stays until hideLoading switches to content.
        state.showLoading()
    }

    override fun lazyLoadData() {
        mPresenter?.init()
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun hideLoading(complete: Boolean) {
        // Content is shown whether or not loading completed, and the safe call skips the refresh
        // layout when the view is gone.
        state.showContent()
        swipeRefresh?.hideLoading(complete)
    }

    override val myFragmentManager: FragmentManager? get() {
        // Gives the presenter this fragment's manager through the contract view.
        return fragmentManager
    }

    @Subscriber(tag = "TAG_Refresh_Dynamic")
    fun refreshDynamic(event: DynamicRefreshEvent) {
        // Only the fragment visible to the user reacts. stopScroll ends any fling first, so it
        // cannot carry the list away from position 0.
        if (userVisibleHint) {
            recyclerView.stopScroll()
            recyclerView.scrollToPosition(0)
        }
    }
}
