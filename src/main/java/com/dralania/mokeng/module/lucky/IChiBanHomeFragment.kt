/*
 * Shows a horizontal row of category chips above a two-column staggered product grid, and loads
 * the grid's contents through the paging helper `page`. `initData` sets up the grid first
 * (`initBottom`), then the chip row. It then asks for categories and starts the first load with
 * `sort` 5. `map` collects the query values this fragment sets (`sort`, `classifyIds`) before each
 * `page.loadPage` call. Tapping a chip, pulling to refresh, loading more, or nearing the grid's
 * end all call `loadPage`: `true` restarts and `false` continues.
 */
package com.dralania.mokeng.module.lucky

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IChiBanHomeFragment : MySupportFragment<IPresenter>() {
    /**
     * Backs `mAdapter`, and clicks look rows up here by adapter position, so this list must match
     * what the grid shows.
     */
    val mList: MutableList<CommentProduct> by lazy { mutableListOf<CommentProduct>() }

    val mAdapter by lazy { CommentProductAdapter(mList) }
    private val typeAdapter by lazy { MoliTypeAdapter(typeList) }

    private val typeList: MutableList<AuctionProductType> by lazy { mutableListOf<AuctionProductType>() }
    val map: MutableMap<String, Any> by lazy { mutableMapOf<String, Any>() }
    /**
     * Built lazily, so `initPage(this)` first runs inside `initData`, after the views are bound.
     */
    val page: IPage by lazy { initPage(this) }
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ichiban_fragment_home, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initBottom()
        requireView().findViewById<RecyclerView>(R.id.moli_type_recycler).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        typeAdapter.bindToRecyclerView(requireView().findViewById(R.id.moli_type_recycler))
        // Tapping the chip that is already selected does nothing. Any other tap makes the
        // selection exclusive, so the join below yields one id: tapping id 7 builds "7," and
        // trimming gives "7".
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            if (typeList[position].selected) return@setOnItemClickListener
            typeList.forEachIndexed { index, auctionProductType ->
                auctionProductType.selected = index == position
            }
            typeAdapter.notifyDataSetChanged()
            // Removed before rebuilding, so when no chip ends up selected the filter is dropped
            // rather than left stale.
            map.remove("classifyIds")
            val stringBuilder = StringBuilder()
            typeList.forEach {
                if (it.selected) stringBuilder.append(it.id).append(",")
            }
            if (stringBuilder.isNotEmpty()) {
                map["classifyIds"] = stringBuilder.toString().substringBeforeLast(",")
            }
            page.loadPage(true)
        }
        // The request is asynchronous, so the first `loadPage` below runs without `classifyIds`,
        // even though the first category comes back marked selected.
        classify()
        map["sort"] = 5
        page.loadPage(true)
    }


    private fun classify() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .moLiClassify(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Preselects the first category. An empty result makes this index access throw
                // inside the stream.
                it.result[0].selected = true
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<List<AuctionProductType>>(activity, errorHandler) {
                override fun onNext(info: List<AuctionProductType>) {
                    super.onNext(info)
                    // Replaces the list rather than appending, so a repeated call does not
                    // duplicate chips.
                    typeList.clear()
                    typeList.addAll(info)
                    typeAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun initBottom() {
        val staggeredGridLayoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).layoutManager =
            staggeredGridLayoutManager
        // The count check keeps a second run of this method from stacking another 8dp spacing
        // decoration on the same RecyclerView.
        if (requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).addItemDecoration(
                GridSpacingItemDecoration3(
                    dp2px(8),
                    dp2px(8)
                )
            )
        }
        requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).setItemViewCacheSize(40)
        requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).addOnScrollListener(
            initBottomScrollListener(staggeredGridLayoutManager)
        )
        // When the list nears its end, this starts a continuing load, the same as pull-up load
        // more.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnPreloadListener(5) {
            page.loadPage(false)
        }
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView))
        mAdapter.emptyView = EmptyView(mContext)
        // The click record runs on the io scheduler with no result or error handling. The item
        // action runs at once, without waiting for that request.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mutableMapOf<String, Any>().also {
                it["event"] = ("ent_molishang_click")
                it["extra"] = 2
            }).subscribeOn(Schedulers.io())
                .subscribe()

            AdapterDataFactory.doAction(activity, mList[position])
        }
        // Refresh restarts paging with `true`, and load more continues it with `false`.
        requireView().findViewById<SmartRefreshLayout>(com.dralania.mokeng.R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page.loadPage(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page.loadPage(false)
                }
            })
    }

    companion object {
        /**
         * Takes no arguments. All state is built inside the fragment once its view exists.
         */
        fun newInstance() = IChiBanHomeFragment()
    }
}
