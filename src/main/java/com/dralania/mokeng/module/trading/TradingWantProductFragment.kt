/*
 * Shows a searchable, paged list of wanted products fetched from a remote service and filtered by
 * a type passed in the fragment arguments. A Page1 subclass writes the current type, keyword and
 * paging values into a shared map, calls tradingWantProduct on the IO scheduler and applies each
 * result on the main thread. Pull-to-refresh, load-more, scroll preloading, search submission and
 * search clearing all go through page.loadPage, where true restarts from the first page and false
 * asks for the next. Tapping an item either opens a spec dialog or returns the item to the calling
 * activity as its result.
 */
package com.dralania.mokeng.module.trading

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.trading.adapter.TradingWantProductAdapter
import com.dralania.mokeng.module.trading.bean.TradingWantProduct
import com.dralania.mokeng.module.trading.dialog.TradingWantProductDialog
import com.dralania.mokeng.widget.EditTextWithDel
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * @describe 求购商品列表
 */
class TradingWantProductFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener {
    /**
     * Sent as "type" with every request and compared with item types on click; set from KEY_TYPE,
     * or 0 when the fragment has no arguments.
     */
    private var mType = 0
    /**
     * Active keyword; null is sent as an empty string. It is set only when Enter is pressed and
     * reset when the field is emptied.
     */
    private var searchStr: String? = null
    private val mList: MutableList<TradingWantProduct> by lazy { mutableListOf<TradingWantProduct>() }
    private val mAdapter: TradingWantProductAdapter by lazy { TradingWantProductAdapter(mList) }
    /**
     * One map is reused for every request, but each load overwrites all four keys, so no value
     * from an earlier page or search is carried over.
     */
    private val map: MutableMap<String, Any> by lazy { mutableMapOf<String, Any>() }
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = mType
                map["keyword"] = searchStr ?: ""
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .tradingWantProduct(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@TradingWantProductFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<TradingWantProduct>>(errorHandler) {
                        override fun onNext(wantProducts: List<TradingWantProduct>) {
                            // A first page replaces the list and any later page appends to it:
                            // with 20 items shown, a second page of 20 brings the list to 40.
                            if (isFirstPage) mList.clear()
                            mList += wantProducts
                            mAdapter.notifyDataSetChanged()
                            // A short page, such as 7 items when the page size is 20, is the only
                            // case that passes true here.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(wantProducts.size < pageSize)
                            // Reports success to the pager only when items arrived, so an empty
                            // page gives false.
                            page.finishLoad(wantProducts.isNotEmpty())
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                        }

                        override fun onError(e: Throwable) {
                            // Switches to content even on failure, so the loading state set in
                            // initData does not stay on screen; the base handler then deals with
                            // the error.
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(e)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.common_layout_recycler_with_search, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        mType = arguments?.getInt("KEY_TYPE") ?: 0
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // Scrolling near the end of the list asks for the next page, the same as onLoadMore.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnPreloadListener(4) {
            page.loadPage(false)
        }
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        //点击
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mList[position].type == 1) {
                if (mList[position].skuList.isNotEmpty()) {
                    TradingWantProductDialog.newInstance(mList[position]).show(childFragmentManager, TradingWantProductDialog::class.simpleName)
                } else {
                    showToast("此商品没有规格可选")
                }
            } else {
                activity?.let {
                    // Reuses the activity's own launch intent as the result data, with the item
                    // under KEY_OBJECT, and does nothing if the fragment is detached.
                    val data = it.intent
                    data.putExtra("KEY_OBJECT", mList[position])
                    it.setResult(Activity.RESULT_OK, data)
                    it.finish()
                }
            }
        }
        mAdapter.emptyView = EmptyView(mContext)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this@TradingWantProductFragment)
        requireView().findViewById<StateLayout>(R.id.state).showLoading()
        //搜索框
        requireView().findViewById<EditTextWithDel>(R.id.search_edit).apply {
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Reloads only when the field turns blank while a keyword was active: clearing
                    // "abc" reloads the unfiltered list, and typing alone never triggers a search.
                    if (s.toString().isBlank() && !searchStr.isNullOrBlank()) {
                        searchStr = null
                        page.loadPage(true)
                    }
                }
            })
            // Only an Enter key-down with a non-null event submits; editor actions that arrive
            // with a null event return false and are not consumed.
            setOnEditorActionListener { _, _, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    InputMethodUtils.showOrHide(activity, activity)
                    // The keyword is read straight from the field, as typed.
                    searchStr = requireView().findViewById<EditTextWithDel>(R.id.search_edit).text.toString()
                    page.loadPage(true)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    companion object {
        /**
         * Stores the type under KEY_TYPE, which initData reads back into mType.
         */
        fun newInstance(type: Int) = TradingWantProductFragment().apply {
            arguments = bundleOf("KEY_TYPE" to type)
        }
    }
}
