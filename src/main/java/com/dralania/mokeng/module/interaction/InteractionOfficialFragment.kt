/*
 * Shows a pull-to-refresh list whose rows can hold inline video players, with data loading, clicks
 * and refresh or load-more all handed to the injected presenter. Dagger injection fills mAdapter,
 * which initData then binds to the RecyclerView along with the scroll and attach listeners. During
 * a drag, Glide image requests are paused until the list comes to rest. Playback follows
 * scrolling: videos are released as rows scroll away and AutoPlayUtils is asked to start one once
 * scrolling stops. The first load waits for lazyLoadData, and a tagged bus event can later scroll
 * the visible fragment to the top and refresh it.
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
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.event.DynamicRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AutoPlayUtils
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionOfficialComponent
import com.dralania.mokeng.module.interaction.di.InteractionOfficialContract
import com.dralania.mokeng.module.interaction.di.InteractionOfficialPresenter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.video.Jzvd
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

import org.simple.eventbus.Subscriber

class InteractionOfficialFragment : MySupportFragment<InteractionOfficialPresenter>(), InteractionOfficialContract.View {

    /**
     * Filled by setupFragmentComponent, which must run before initData reads this field.
     */
    @Inject
    lateinit var mAdapter: InteractionAdapter

    /**
     * Created in initData for each new view, after the fragment is attached.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    companion object {
        /**
         * Takes no arguments and sets no Bundle, so every instance starts the same way.
         */
        fun newInstance(): InteractionOfficialFragment {
            return InteractionOfficialFragment()
        }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerInteractionOfficialComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }


    override fun initData(savedInstanceState: Bundle?) {
        linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Up to 20 off-screen row views are kept before recycling, so short scrolls back and forth
        // reuse bound rows and their players.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(20)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setDrawingCacheEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Settling changes nothing, so image loads paused by a drag stay paused through
                    // the fling until the list comes to rest.
                    context?.let { Glide.with(it).resumeRequests() }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Paired with the idle branch above: a drag stops new image loads until the
                    // list rests.
                    context?.let { Glide.with(it).pauseRequests() }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // The safe cast gives null when a row has no such view or it is not a Jzvd, and
                // the next line then returns.
                val videoPlay = view.findViewById<View>(com.ixvavik.oqsl.R.id.video_play) as? Jzvd
                if (videoPlay?.jzDataSource == null) return
                // 移出屏幕的正是当前播放的视频且非全屏时，释放播放器
                if (Jzvd.CURRENT_JZVD != null && videoPlay.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl) && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos()
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Zero-dy callbacks, such as those from a layout pass, are skipped so they do not
                // release videos while nothing moves vertically.
                if (dy != 0) {
                    // On each vertical scroll step, the first and last visible positions and 0.5f
                    // are passed to AutoPlayUtils.onScrollReleaseAllVideos.
                    AutoPlayUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), 0.5f)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only once scrolling stops is the player view id and the visible range handed
                    // to AutoPlayUtils.onScrollPlayVideo.
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, com.ixvavik.oqsl.R.id.video_play, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition())
                }
            }
        })
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        val emptyView = EmptyView(requireActivity())
        emptyView.setImage(R.mipmap.ic_default_order_form)
        emptyView.setMsg(getString(R.string.no_content))
        mAdapter.setEmptyView(emptyView)
        // The presenter handles both row clicks and child-view clicks, and the next line also
        // makes it handle refresh and load-more.
        mAdapter.setOnItemClickListener(mPresenter)
        mAdapter.setOnItemChildClickListener(mPresenter)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(mPresenter)
    }


    override fun lazyLoadData() {
        // The first data request starts here, and nothing happens if the presenter is null.
        mPresenter?.init()
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun hideLoading(complete: Boolean) {
        // Hands complete to the app's hideLoading extension on the refresh layout to end its
        // loading state.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { it.hideLoading(complete) }
    }

    override val myFragmentManager: FragmentManager? get() {
        return this.fragmentManager
    }

    /**
     * 可见时回到顶部并刷新
     */
    @Subscriber(tag = "TAG_Refresh_Dynamic")
    fun refreshDynamic(result: DynamicRefreshEvent) {
        // Only the fragment currently marked visible reacts, so hidden instances that get the same
        // event keep their position and data.
        if (userVisibleHint) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).autoRefresh()
        }
    }

}
