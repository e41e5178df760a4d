/*
 * Shows the user's own trading products in a three-column grid, loading them thirty at a time for
 * a given type and letting the user toggle which ones are selected. The page object drives every
 * request: lazyLoadData asks for the first page, and both the recycler's preload listener and the
 * swipe layout's load-more ask for the next one. Each response is merged into mList, which the
 * adapter shares, and items whose id matches one passed to newInstance come back pre-selected.
 * Selection lives on the item objects themselves, so getSelected and getSelectedCount just scan
 * mList.
 */
package com.dralania.mokeng.module.trading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.decoration.GridItemDecoration
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.trading.adapter.TradingMyProductAdapter
import com.dralania.mokeng.module.trading.bean.TradingMyProduct
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class TradingMyProductFragment : MySupportFragment<IPresenter>() {

    /**
     * Request type sent as "type" with every page; it is read from the arguments in initData and
     * stays 0 when none was given.
     */
    var mType: Int = 0
    /**
     * Items chosen earlier by the caller; only their ids are used, to mark matching server items
     * as selected on each loaded page.
     */
    var selectedList: ArrayList<TradingMyProduct>? = null

    private val mList by lazy { mutableListOf<TradingMyProduct>() }
    private val mAdapter by lazy { TradingMyProductAdapter(mList) }
    /**
     * A single map reused by every request, with each load overwriting the same three keys.
     */
    private val map by lazy { mutableMapOf<String, Any>() }
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = mType
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .tradingMyOrder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@TradingMyProductFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<TradingMyProduct>>(errorHandler) {
                        override fun onNext(myProducts: List<TradingMyProduct>) {
                            // A first-page load replaces the whole list, so toggles made before a
                            // refresh are lost unless the item's id is in selectedList.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            selectedList?.forEach { s ->
                                myProducts.forEach { t ->
                                    if (t.id == s.id) {
                                        t.selected = true
                                    }
                                }
                            }
                            mList.addAll(myProducts)
                            mAdapter.notifyDataSetChanged()
                            // A short page means there is nothing more to load: with pageSize 30,
                            // a reply of 12 items passes true, while a full reply of 30 passes
                            // false.
                            swipeRefresh?.hideLoading(myProducts.size < pageSize)
                            finishLoad(myProducts.isNotEmpty())
                            state.showContent()
                        }

                        // The list and refresh state are reset before the error is passed on to
                        // the shared error handler.
                        override fun onError(t: Throwable) {
                            state.showContent()
                            finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }.apply {
            setPageSize(30)
        }
    }

    companion object {
        fun newInstance(type: Int, selectedList: List<TradingMyProduct>? = null) = TradingMyProductFragment().apply {
            arguments = bundleOf("KEY_TYPE" to type, "KEY_LIST" to selectedList)
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mType = arguments?.getInt("KEY_TYPE") ?: 0
        // The cast yields null when the argument is missing or is not an ArrayList, and then
        // nothing is preselected.
        selectedList = arguments?.getSerializable("KEY_LIST") as? ArrayList<TradingMyProduct>

        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.addItemDecoration(
            GridItemDecoration.Builder(mContext)
                .size(12.dp2px())
                .margin(16.dp2px(), 16.dp2px())
                .build()
        )
        // The preload listener and load-more both request the following page and never reset to
        // the first.
        recyclerView.addOnPreloadListener(4) { page.loadPage(false) }

        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mList[position].isTransfer == 1) return@setOnItemClickListener
            mList[position].selected = !mList[position].selected
            mAdapter.notifyItemChanged(position)
            (activity as? TradingMyProductActivity)?.countUpdate()
        }
        mAdapter.emptyView = EmptyView(mContext)
        swipeRefresh.setOnLoadMoreListener { page.loadPage(false) }
        // The loading state stays up until the first reply or error calls showContent.
        state.showLoading()
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    /**
     * Returns a new list of the selected items in display order, which is empty when nothing is
     * selected.
     */
    fun getSelected(): List<TradingMyProduct> {
        val list = mutableListOf<TradingMyProduct>()
        mList.forEach {
            if (it.selected) {
                list.add(it)
            }
        }
        return list
    }

    fun getSelectedCount(): Int {
        var count = 0
        mList.forEach {
            if (it.selected) {
                count++
            }
        }
        return count
    }

}
