/*
 * Lists lottery entries in a paged, pull-to-refresh RecyclerView and opens a matching screen when
 * one is tapped. newInstance stores the list type in the arguments. initData reads that type,
 * wires up the list, adapter and refresh layout, then asks the Page1 object for the first page.
 * That object's load picks the "my" or "all" endpoint by type. Its subscriber replaces or extends
 * mList, which the adapter displays, and reports back through finishLoad. Refresh and load-more
 * gestures both go through loadPage, with true and false respectively.
 */
package com.dralania.mokeng.module.freebuy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.data.entity.newversion.LotteryDetail
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.freebuy.adapter.LotteryListAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class LotteryListFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    companion object {
        /**
         * Stores type under "KEY_TYPE"; initData falls back to 1 when the key is absent.
         */
        fun newInstance(type: Int): LotteryListFragment {
            val fragment = LotteryListFragment()
            fragment.arguments = bundleOf("KEY_TYPE" to type)
            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    /**
     * Only 1 selects lotteryMy; every other value, not just 2, selects lotteryAll.
     */
    private var type = 1//1-我的中奖 2-所有中奖

    /**
     * The adapter holds this same instance, so onNext changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val mList: MutableList<Lottery> by lazy {
        mutableListOf<Lottery>()
    }

    private val mAdapter by lazy {
        LotteryListAdapter(mList)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before loadPage, because load reads type when it chooses the endpoint.
        arguments?.let {
            type = it.getInt("KEY_TYPE", 1)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(SpacingItemDecoration(12.dp2px()))
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // The adapter shows this when mList is empty, for example after a first page that returns
        // no items.
        mAdapter.setEmptyView(EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.here_is_empty))
        })
        mAdapter.onItemClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // true requests a first-page load, so onNext clears mList before adding the results.
        page.loadPage(true)
    }

    /**
     * Created on first use. load receives a page number and size and sends them under pageNumber
     * and pageSize.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params: HashMap<String, Any> = hashMapOf()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                (if (type == 1) repositoryManager.obtainRetrofitService(ProductService::class.java).lotteryMy(params) else {
                    repositoryManager.obtainRetrofitService(ProductService::class.java).lotteryAll(params)
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@LotteryListFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<Lottery>>(errorHandler) {
                            override fun onNext(t: List<Lottery>) {
                                //更新UI
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    // A short page passes true to hideLoading, for example 7 items
                                    // with a pageSize of 10; a full page of 10 passes false.
                                    hideLoading(this, t.size < pageSize)
                                }
                                // An empty page reports false to finishLoad, and a non-empty page
                                // reports true.
                                page.finishLoad(!t.isNullOrEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // Page and refresh state are reset before the base handler reports
                                // the error.
                                page.finishLoad(false)
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    hideLoading(this, false)
                                }
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Also stops the refresh indicators when the stream ends.
                                page.finishLoad()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    hideLoading(this, false)
                                }
                            }
                        })
            }
        }
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? Lottery)?.let {
            // State 2 fetches the detail first and opens the result page with it as "KEY_OBJECT".
            if (it.state == 2) {
                repositoryManager.obtainRetrofitService(ProductService::class.java).lotteryDetail(it.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<LotteryDetail>(activity, errorHandler) {
                            override fun onNext(t: LotteryDetail) {
                                super.onNext(t)
                                // Runs only after the detail arrives, and after
                                // ProgressSubscriber's own onNext.
                                ARouter.getInstance().build("/PAGE/lottery/result").withObject("KEY_OBJECT", t).navigation(activity, LoginNavigationCallbackImpl())
                            }
                        })
            } else {
                // Every other state skips the network call and passes only the id.
                ARouter.getInstance().build("/PAGE/lottery/home").withString("KEY_ID", it.id).navigation()
            }
        }
    }
}
