/*
 * Shows a paged list of studio prototypes for one target id, fetched from UserService through an
 * anonymous Page1 pager. initData reads the id from the arguments, wires the recycler, adapter,
 * empty view and refresh listener, then asks for the first page. Pull-to-refresh and setData
 * reload from the first page, and load-more asks for the next one. Each response fills mData, the
 * list handed to the adapter, before the refresh layout's loading state is ended. A tap opens
 * either an auction or a product page, depending on the item's state.
 */
package com.dralania.mokeng.module.studio.fragment

import android.os.Bundle
import android.text.TextUtils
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
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 工作室-作品
 */
class StudioProductFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Set only through setData and sent as a filter when it is not blank.
     */
    private var seriesId: String? = null
    /**
     * Read from the arguments in initData; when it is empty, nothing is wired or loaded.
     */
    private var targetId: String? = null

    /**
     * Created on first use with the same mData list that the page callbacks clear and fill.
     */
    private val mAdapter by lazy {
        StudioProductAdapter(mData)
    }

    private val mData by lazy {
        ArrayList<StudioPrototype>()
    }

    /**
     * isFirstPage, pageSize and finishLoad used below are inherited from Page1; load receives the
     * page number and size chosen by loadPage.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val param = hashMapOf<String, Any>()

                param["pageNumber"] = pageNumber
                param["pageSize"] = size
                // The type is always 1; null or blank ids are left out of the map rather than sent
                // empty.
                param["type"] = 1
                targetId?.apply {
                    if (isNotBlank()) param["targetId"] = this
                }
                seriesId?.apply {
                    if (isNotBlank()) param["seriesId"] = this
                }
                // The request runs on the IO scheduler, and results are delivered on the main
                // thread as the unwrapped result list, tied to this fragment's lifecycle.
                repositoryManager.obtainRetrofitService(UserService::class.java).studioPrototypeList(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@StudioProductFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<StudioPrototype>>(errorHandler) {
                            override fun onNext(studioPrototypes: List<StudioPrototype>) {
                                // A first-page load replaces the old rows, and later pages are
                                // appended.
                                if (isFirstPage) mData.clear()
                                mData.addAll(studioPrototypes)
                                mAdapter.notifyInserted(studioPrototypes.size)
                                // The flag is true for a short page, e.g. a pageSize of 10 with 7
                                // items returned.
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(studioPrototypes.size < pageSize)
                                // An empty page passes false, while any returned items pass true.
                                finishLoad(!studioPrototypes.isEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // The load is finished and the loading state cleared before the
                                // error reaches errorHandler through super.
                                finishLoad(false)
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // finishLoad is called here with its default argument, after
                                // onNext has already passed an explicit value.
                                finishLoad()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?,
                          savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.studio_fragment_product, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! throws if there are no arguments; newInstance always sets them, though the value
        // may be null.
        targetId = arguments!!.getString("KEY_ID")
        if (TextUtils.isEmpty(targetId)) return

        requireView().findViewById<RecyclerView>(R.id.studio_product_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.studio_product_recycler))
        mAdapter.emptyView = EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_proto))
        }
        mAdapter.onItemClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The first load starts only after the adapter and listeners are attached, so its
        // callbacks can reach them.
        page.loadPage(true)
    }

    override fun setData(data: Any?) {
        // Skipped while repositoryManager is null; otherwise the cast throws for a non-String
        // value and accepts null, which removes the series filter.
        if (repositoryManager != null) {
            seriesId = data as String?
            page.loadPage(true)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A missing or wrongly typed item shows an error toast and opens nothing.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is StudioPrototype) {
            showToast(R.string.date_error)
            return
        }

        val studioPrototype = adapter.getItem(position) as StudioPrototype

        // State 6 opens the auction by auctionId; any other state routes to the product page with
        // the item id.
        if (studioPrototype.state == 6) {
            PageUtils.jumpAuction(activity, studioPrototype.auctionId)
        } else {
            ARouter.getInstance()
                    .build("/PAGE/prssoduct")
                    .withString("KEY_ID", studioPrototype.id)
                    .navigation()
        }
    }

    companion object {

        /**
         * A null targetId is stored as-is, which makes initData return before any setup.
         */
        fun newInstance(targetId: String?): StudioProductFragment {
            val fragment = StudioProductFragment()
            fragment.arguments = bundleOf("KEY_ID" to targetId)
            return fragment
        }
    }
}
