/*
 * Shows a paged list of HotSell items from the ProductService hotSell call, filtered by a type
 * from the fragment arguments and by a state chosen from a row of tabs. Tab clicks,
 * pull-to-refresh and load-more all go through the lazily built page object, whose load method
 * puts the page number, page size, currentType and currentState into the request. Results are
 * merged into mData, which ProtoRankAdapter shows, and the refresh layout is updated. initData
 * must run after the view is inflated, because stateList and the view lookups use requireView().
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.main.adapter.ProtoRankAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProtoRankReserveFragment : MySupportFragment<IPresenter>(), View.OnClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Index of the selected state tab in stateList, from 0 for the first tab to 5; sent as "state"
     * on every request.
     */
    var currentState = 0
    /**
     * Read from the KEY_TYPE argument in initData, sent as "type" on every request, and copied
     * into each loaded item's type1.
     */
    var currentType = 0
    /**
     * Backing list shared with mAdapter: the adapter holds this same list, so it is changed in
     * place and the adapter is notified.
     */
    val mData: MutableList<HotSell> by lazy { ArrayList<HotSell>() }
    val mAdapter: ProtoRankAdapter by lazy { ProtoRankAdapter(mData) }
    /**
     * The order of the tabs gives the state value, so tab n sends state n. Built lazily on first
     * use, which must come after the view exists.
     */
    private val stateList: Array<TextView> by lazy {
        arrayOf(
                requireView().findViewById<TextView>(R.id.tangram_state_all),
                requireView().findViewById<TextView>(R.id.tangram_state_diaoxiang),
                requireView().findViewById<TextView>(R.id.tangram_state_shouban),
                requireView().findViewById<TextView>(R.id.tangram_state_manghe),
                requireView().findViewById<TextView>(R.id.tangram_state_chaowan),
                requireView().findViewById<TextView>(R.id.tangram_state_yifanshang)
        )
    }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.proto_rank_fragment_reserve, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        this.currentType = arguments?.getInt(KEY_TYPE)
            ?: 0
        // The state tab row is hidden only when the type is 3; currentState then stays 0.
        requireView().findViewById<LinearLayout>(R.id.tangram_state_layout).visibility =
            if (currentType == 3) View.GONE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.hotsell_recycler).layoutManager = LinearLayoutManager(requireActivity())
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.hotsell_recycler))
        mAdapter.emptyView = EmptyView(requireActivity()).apply { setMsg(getString(R.string.here_is_empty)) }
        mAdapter.onItemClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The first tab starts selected to match the default currentState of 0.
        stateList[0].isSelected = true
        stateList.forEach { it.setOnClickListener(this) }
        page.loadPage(true)
    }


    /**
     * Walks stateList with a counter, so tapping the third tab sets currentState to 2. That tab is
     * selected and the rest are cleared, then loading starts again with true, the same call
     * onRefresh makes.
     */
    override fun onClick(v: View) {
        var index = 0
        stateList.forEach {
            if (it.id == v.id) {
                currentState = index
                it.isSelected = true
            } else it.isSelected = false
            index++
        }
        page.loadPage(true)
    }

    /**
     * Built on first access. The load override sends the request for the page number and size it
     * is given.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Keeps a reference to the page object, because inside the subscriber below "this"
                // is the subscriber.
                val current = this
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .hotSell(HashMap<String, Any>().apply {
                            this["pageNumber"] = pageNumber
                            this["pageSize"] = size
                            this["type"] = currentType
                            this["state"] = currentState
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .map {
                            // Stamps every item with the fragment's type before it reaches the
                            // list.
                            it.forEach { sell -> sell.type1 = currentType }
                            return@map it
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoRankReserveFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<HotSell>>(this@ProtoRankReserveFragment.errorHandler) {
                            override fun onNext(hotsell: List<HotSell>) {
                                // A first-page result replaces the list; any other page is
                                // appended to it.
                                if (current.isFirstPage()) mData.clear()
                                mData.addAll(hotsell)
                                mAdapter.notifyDataSetChanged()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    // The second argument is true when the page came back short.
                                    // For example, 7 items against a page size of 10 gives true.
                                    hideLoading(this, hotsell.size < current.pageSize)
                                }
                                page.finishLoad(hotsell.isNotEmpty())
                            }
                            // Ends the page load with false and resets the refresh layout before
                            // the error handler reports the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this, false) }
                                super.onError(t)
                            }
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this, false) }
                            }
                        })
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Shows an error toast and stops when there is no usable item at the tapped position.
        if (adapter.getItem(position) == null && adapter.getItem(position) !is HotSell) {
            showToast(this, R.string.date_error);return
        }
        val goods = adapter.getItem(position) as HotSell
        // Items of type 6 or 3 open through jumpLuck; all others use jumpRouter with the item id.
        if (goods.type == 6 || goods.type == 3) PageUtils.jumpLuck(requireActivity(), goods.id)
        else PageUtils.jumpRouter(requireActivity(), 0, goods.id, null, 14)
    }


    companion object {
        const val KEY_TYPE = "KEY_TYPE"
        /**
         * Puts the type into the arguments so initData can read it back under KEY_TYPE.
         */
        fun newInstance(currentType: Int) = ProtoRankReserveFragment().apply {
            arguments = bundleOf(KEY_TYPE to currentType)
        }
    }
}
