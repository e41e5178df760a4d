/*
 * Shows a paged, searchable list of products. When one is tapped, it fetches that product's
 * details and routes to a buy-demand page or a sell page carrying them. The type field picks the
 * mode: 1 uses wantProtoPage for both browsing and keyword search, and any other value browses
 * boughtProtoPage and searches through allProtoPage. All three pagers write into the same mList
 * and mAdapter, replacing the list on a first page and appending on later ones. Load-more must
 * therefore continue whichever pager last produced page one, and mSearchShown records that in sell
 * mode. initData wires the views and listeners, then starts the first load for the current mode.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.dynamic.adapter.InteractionProtoAdapter
import com.dralania.mokeng.widget.EditTextWithDel
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class SellProtoActivity : MySupportActivity<IPresenter>() {

    /**
     * 1：选择求购的商品，其他：选择出售的商品
     */
    @Autowired(name = "KEY_TYPE")
    @JvmField
    var type = 0

    /**
     * Last text typed into the search box. allProtoPage and wantProtoPage send it as "keyword"
     * only when it is neither null nor blank, and boughtProtoPage never sends it.
     */
    internal var mKeyWord: String? = null
    // True while the sell-mode list comes from allProtoPage.
    private var mSearchShown = false
    /**
     * The single list behind mAdapter, shared by all three pagers; item-click positions index
     * straight into it.
     */
    internal val mList: MutableList<ProtoInfo> by lazy { mutableListOf<ProtoInfo>() }
    internal val mAdapter: InteractionProtoAdapter by lazy { InteractionProtoAdapter(mList) }

    /**
     * Sell-mode search pager backed by boughtProtoSearch; it is used after the IME search action
     * and continued by load-more while mSearchShown is true.
     */
    internal val allProtoPage: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // A blank keyword such as "   " is left out, so the request is sent with only the
                // paging fields.
                if (!mKeyWord.isNullOrBlank()) {
                    map["keyword"] = mKeyWord!!
                }
                repositoryManager.obtainRetrofitService(CommonService::class.java).boughtProtoSearch(map)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@SellProtoActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
                            override fun onNext(t: List<ProtoInfo>) {
                                // A first page replaces the shared list, so results from a
                                // different pager or an older keyword do not mix in; later pages
                                // append.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                // Passes true to hideLoading when the batch is shorter than
                                // pageSize (for example 7 items with a pageSize of 10) and false
                                // for a full batch of 10.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                                // Reports whether the batch held any items, so an empty batch is
                                // reported as false.
                                allProtoPage.finishLoad(t.isNotEmpty())
                            }

                            // Marks the load as failed and stops the refresh indicator before the
                            // shared error handler runs.
                            override fun onError(t: Throwable) {
                                allProtoPage.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // Runs after onNext has already called finishLoad with a flag; this
                            // second call uses the no-argument form.
                            override fun onComplete() {
                                super.onComplete()
                                allProtoPage.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    /**
     * Sell-mode default listing backed by boughtProto; it never sends a keyword, so it shows the
     * unfiltered list.
     */
    internal val boughtProtoPage: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(CommonService::class.java).boughtProto(map)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@SellProtoActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
                            override fun onNext(t: List<ProtoInfo>) {
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                                boughtProtoPage.finishLoad(t.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                boughtProtoPage.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                boughtProtoPage.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    /**
     * Buy-mode pager backed by wantProtoSearch, serving both the plain listing and keyword search,
     * with the keyword added only when non-blank.
     */
    internal val wantProtoPage: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                if (!mKeyWord.isNullOrBlank()) {
                    map["keyword"] = mKeyWord!!
                }
                repositoryManager.obtainRetrofitService(CommonService::class.java).wantProtoSearch(map)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@SellProtoActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
                            override fun onNext(t: List<ProtoInfo>) {
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                                wantProtoPage.finishLoad(t.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                wantProtoPage.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                wantProtoPage.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    /**
     * Wires up the cancel button, the tip text, the list, item clicks, load-more, the search box
     * and the search action, then triggers the first page for the current mode.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.search_cancel).setOnClickListener { finish() }
        // Type 1 shows the buy-demand prompt; every other value shows the sell prompt.
        findViewById<TextView>(R.id.tips).text = getString(if (type == 1) R.string.pls_choose_buy_demand_product else R.string.pls_choose_sell_product)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
        }

        // A tap fetches full details for mList[position] by its id through protoTypeInfo, then
        // navigates according to type.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoTypeInfo(mutableMapOf<String, Any>().apply { put("id", mList[position].id) })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@SellProtoActivity))
                    .subscribe(object : ProgressSubscriber<ProtoInfoBean>(activity, errorHandler) {
                        override fun onNext(t: ProtoInfoBean) {
                            super.onNext(t)
                            // Type 1 opens the buy-demand page and any other type opens the sell
                            // page; both pass t.protoInfo under "KEY_OBJECT" with
                            // LoginNavigationCallbackImpl as the navigation callback.
                            if (type == 1) {
                                ARouter.getInstance().build("/PAGE/prssoduct/buydemand")
                                        .withObject("KEY_OBJECT", t.protoInfo)
                                        .navigation(this@SellProtoActivity.activity, LoginNavigationCallbackImpl())
                            } else {
                                ARouter.getInstance().build("/PAGE/prssoduct/sell")
                                        .withObject("KEY_OBJECT", t.protoInfo)
                                        .navigation(this@SellProtoActivity.activity, LoginNavigationCallbackImpl())
                            }
                        }
                    })
        }

        // Pull-to-refresh is off, so new first pages come only from the initial load, clearing the
        // search text or the search action.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        // Load-more must continue the pager that produced the current list, which mSearchShown
        // records in sell mode.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener {
            // For example, in sell mode after a search, mSearchShown is true, so load-more asks
            // allProtoPage for its next page instead of mixing in boughtProtoPage results.
            if (type == 1) {
                wantProtoPage.loadPage(false)
            } else {
                if (!mSearchShown) {
                    boughtProtoPage.loadPage(false)
                } else {
                    allProtoPage.loadPage(false)
                }
            }
        }
        findViewById<EditTextWithDel>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an empty box acts here; typing non-empty text just stores the keyword until
                // the search action fires.
                mKeyWord = s.toString()
                // Clearing the box empties the list at once, then reloads the unfiltered first
                // page; in sell mode it also switches back to boughtProtoPage.
                if (TextUtils.isEmpty(mKeyWord)) {
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                    if (type == 1) {
                        wantProtoPage.loadPage(true)
                    } else {
                        mSearchShown = false
                        boughtProtoPage.loadPage(true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to do
            }
        })
        findViewById<EditTextWithDel>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodUtils.showOrHide(activity, activity)
                if (type == 1) {
                    wantProtoPage.loadPage(true)
                } else {
                    // Set before loading so that any later load-more continues allProtoPage.
                    mSearchShown = true
                    allProtoPage.loadPage(true)
                }
                // Returning true consumes the search action; any other action returns false so
                // default handling still happens.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Initial listing: wantProtoPage for type 1, otherwise boughtProtoPage with mSearchShown
        // still false.
        if (type == 1) {
            wantProtoPage.loadPage(true)
        } else {
            boughtProtoPage.loadPage(true)
        }
    }

    /**
     * Supplies the layout resource; initData looks up its views by id.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.sell_product_activity_proto
    }
}
