/*
 * Shows a paginated, pull-to-refresh list of ReserveInfo records from CommonService.reserveList
 * and lets the user open an entry or cancel it. initData sets up the RecyclerView, adapter and
 * SmartRefreshLayout listeners, then starts the first load. Refresh and load-more both go through
 * the lazily built page object, whose load callback sends the request and appends the results to
 * mList, which the adapter renders. A confirmed cancel calls reserveCancel and then reloads from
 * the first page.
 */
package com.dralania.mokeng.module.product.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.product.adapter.ReserveInProgressAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import java.util.ArrayList
import java.util.HashMap

class ReserveInProgressFragment : MySupportFragment<IPresenter>(),
    BaseQuickAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list shared with mAdapter; the page callback changes it in place, so it must stay
     * the same instance that was handed to the adapter.
     */
    private val mList by lazy { ArrayList<ReserveInfo>() }
    private val mAdapter by lazy { ReserveInProgressAdapter(mList) }

    /**
     * load receives the page number and size, sends them with type 0 to reserveList, and delivers
     * the result on the main thread through a subscription tied to this fragment's lifecycle.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>().apply {
                    put("pageNumber", pageNumber)
                    put("pageSize", size)
                    put("type", 0)
                }
                repositoryManager.obtainRetrofitService(CommonService::class.java).reserveList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Unwraps the response to its result list, which is what the subscriber
                        // below handles.
                        it.result
                    }.compose(RxLifecycleUtils.bindToLifecycle<List<ReserveInfo>>(this@ReserveInProgressFragment))
                    .subscribe(
                        object : ErrorHandleSubscriber<List<ReserveInfo>>(errorHandler) {
                            override fun onNext(it: List<ReserveInfo>) {
                                // When isFirstPage is true, as on a refresh, old rows are dropped
                                // before appending, so the list holds only the fresh response
                                // instead of duplicating rows.
                                if (isFirstPage) mList.clear()
                                mList.addAll(it)
                                mAdapter.notifyInserted(it.size)
                                // compared against the page's configured size to detect the last page
                                view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                    ?.hideLoading(it.size < pageSize)
                                // The load is reported finished, with whether this page brought
                                // any rows.
                                page.finishLoad(it.isNotEmpty())
                                // Replaces the loading state that initData shows before the first
                                // response.
                                requireView().findViewById<StateLayout>(R.id.state).showContent()
                            }

                            // On failure the content is still shown so the loading placeholder
                            // does not stay, and the load is closed without data. super then
                            // passes the error to errorHandler.
                            override fun onError(t: Throwable) {
                                requireView().findViewById<StateLayout>(R.id.state).showContent()
                                page.finishLoad(false)
                                view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                    ?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // onNext has already finished the load and set the no-more-data state;
                                // only a stream that completes without an item is finished here.
                                if (!page.isLoading) return
                                page.finishLoad()
                                view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                    ?.hideLoading(false)
                            }
                        }
                    )
            }
        }
    }

    /**
     * The shared layout must contain the recyclerView, swipeRefresh and state ids that the rest of
     * this fragment looks up.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    /**
     * The layout manager and adapter are set before the first load, so the first response has a
     * bound list to insert into. showLoading comes after loadPage without risk, because results
     * are observed on the main thread and so arrive only after this method returns.
     */
    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // context!! throws if the fragment is not attached when initData runs.
        mAdapter.emptyView = EmptyView(context!!).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.here_is_empty))
        }
        mAdapter.setOnItemClickListener(this)
        mAdapter.onItemChildClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(this)
        page.loadPage(true)
        requireView().findViewById<StateLayout>(R.id.state).showLoading()
    }

    /**
     * load-more passes false, while refresh and the first load pass true.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position is checked to be a non-null ReserveInfo. Otherwise a date_error toast is
        // shown and nothing opens.
        if (adapter.getItem(position) != null && adapter.getItem(position) is ReserveInfo) {
            val data = adapter.getItem(position) as ReserveInfo
            // An entry with a null or empty protoId goes through productJumpCheck using its id.
            // Any other entry is routed by protoId with 0.
            if (null == data.protoId || data.protoId.isEmpty()) {
                PageUtils.productJumpCheck(activity, data.id)
            } else {
                PageUtils.jumpRouter(activity, 0, data.protoId)
            }
        } else {
            showToast(R.string.date_error)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is ReserveInfo) {
            val item = adapter.getItem(position) as ReserveInfo
            // The cancel request is sent only from the dialog listener, so it runs only after the
            // user confirms.
            MessageDialog.Builder(activity)
                .setMessage("取消申请后不可撤销\n是否确认取消申请？")
                .setCancel("我在想想")
                .setListener { dialog ->
                    repositoryManager
                        .obtainRetrofitService(CommonService::class.java)
                        .reserveCancel(item.reserveId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ReserveInProgressFragment))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                // After a successful cancel the list reloads from the first page,
                                // so the shown entries reflect the change.
                                page.loadPage(true)
                            }
                        })
                }.show()
        } else {
            showToast(R.string.date_error)
        }
    }

    companion object {
        /**
         * Factory that returns a new instance with no arguments.
         */
        fun newInstance() = ReserveInProgressFragment()
    }
}
