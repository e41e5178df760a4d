/*
 * Shows a pickable list of proto items, first the user's bought items and, after a keyboard
 * search, the search results, both paged into the same list and adapter. Two Page1 subclasses each
 * build a request map, call CommonService, unwrap `result` and hand the list to their own
 * LoadSubscriber. That subscriber replaces or extends mList, refreshes the adapter and closes the
 * page's load state. mSearched decides which pager load-more continues, and tapping a row posts a
 * ProtoInfoSmall on EventBus and closes the screen.
 */
package com.dralania.mokeng.module.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSmall
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.dynamic.adapter.InteractionProtoAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.interaction_new_activity_proto.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class InteractionProtoActivity : MySupportActivity<IPresenter>() {

    /**
     * Returns the layout resource id for the base class to use instead of inflating a view here.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.interaction_new_activity_proto
    }

    /**
     * Both pagers' subscribers clear and append to this one list and then notify mAdapter, which
     * is built from it. The click handler reads it by row position, so it must stay aligned with
     * what the adapter shows.
     */
    internal val mList: MutableList<ProtoInfo> by lazy {
        mutableListOf<ProtoInfo>()
    }

    internal val mAdapter: InteractionProtoAdapter by lazy {
        InteractionProtoAdapter(mList)
    }

    override fun initData(savedInstanceState: Bundle?) {
        search_cancel.setOnClickListener {
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_relevant_information))
        }
        // The position i indexes mList directly. Five of its fields are copied into a
        // ProtoInfoSmall, which is posted under the tag "TAG_InteractionNewProto" for a subscriber
        // of that tag, and the screen then closes.
        mAdapter.setOnItemClickListener { _, _, i ->
            EventBus.getDefault().post(ProtoInfoSmall(mList[i].id, mList[i].avatar, mList[i].name, mList[i].price, mList[i].collNum), "TAG_InteractionNewProto")
            finish()
        }
        // Pull-to-refresh is off, so new loads start only from load-more, the search action,
        // clearing the field or the first load below.
        swipeRefresh.setEnableRefresh(false)
        // Until a search is run the bought list is paged, otherwise the search results
        swipeRefresh.setOnLoadMoreListener {
            if (!mSearched) {
                boughtProtoPage.loadPage(false)
            } else {
                allProtoPage.loadPage(false)
            }
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing text does not search; only the keyboard search action does. Emptying the
                // field returns to the bought list. The old rows are cleared and the adapter is
                // notified before the first bought page is requested, so search results are not
                // shown while it loads.
                mKeyWord = s.toString()
                if (TextUtils.isEmpty(mKeyWord)) {
                    mSearched = false
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                    boughtProtoPage.loadPage(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // On the search action the keyboard is toggled away, and the first search page is
        // requested with the current mKeyWord. Returning true consumes the action; any other
        // action id returns false and is left to the default handling.
        search_edit.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodUtils.showOrHide(activity, activity)
                mSearched = true
                allProtoPage.loadPage(true)
                return@setOnEditorActionListener true
            }
            false
        }
        // The first bought page is loaded on start, before any search.
        boughtProtoPage.loadPage(true)
    }

    /**
     * Null until the first text change.
     */
    var mKeyWord: String? = null

    /**
     * True once a search has run and until the field is cleared. It decides which pager
     * load-more continues.
     */
    private var mSearched = false

    class BoughtProtoPage constructor(private val owner: InteractionProtoActivity) : Page1() {
        override fun load(pageNumber: Int, pageSize: Int) {
            val map = hashMapOf<String, Any>(
                "pageNumber" to pageNumber,
                "pageSize" to pageSize
            )

            // The pager is passed to its subscriber so the callbacks can read isFirstPage and
            // pageSize for this request.
            owner.repositoryManager.obtainRetrofitService(CommonService::class.java).boughtProto(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose<List<ProtoInfo>>(RxLifecycleUtils.bindToLifecycle(owner))
                .subscribe(LoadSubscriber(this, owner, owner.errorHandler))
        }

        class LoadSubscriber(private val page: BoughtProtoPage, private val activity: InteractionProtoActivity, errorHandler: RxErrorHandler) : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
            override fun onNext(protoInfo: List<ProtoInfo>) {
                // A first page replaces the list and later pages append. For example, page 1 with
                // 10 items leaves 10 rows, and page 2 with 4 more makes 14.
                if (page.isFirstPage) {
                    activity.mList.clear()
                }
                activity.mList.addAll(protoInfo)
                activity.mAdapter.notifyDataSetChanged()

                activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                    // The argument is true when fewer items than pageSize arrived, for example 4
                    // against a page size of 10.
                    hideLoading(protoInfo.size < page.pageSize)
                }
                // An empty response passes false, the same value the error path passes.
                activity.boughtProtoPage.finishLoad(protoInfo.isNotEmpty())
            }

            /**
             * The page's load state is closed and hideLoading is called with false before
             * super.onError hands the error to the errorHandler.
             */
            override fun onError(t: Throwable) {
                activity.boughtProtoPage.finishLoad(false)
                activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                    hideLoading(false)
                }
                super.onError(t)
            }

            /**
             * finishLoad is called again here with no argument, after onNext has already called it
             * with a value.
             */
            override fun onComplete() {
                super.onComplete()
                activity.boughtProtoPage.finishLoad()
                activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                    hideLoading(false)
                }
            }

        }
    }

    /**
     * Created lazily on first use; the subscriber calls finishLoad through this property rather
     * than through its own page field.
     */
    internal val boughtProtoPage: IPage by lazy {
        return@lazy BoughtProtoPage(this)
    }

    class AllProtoPage constructor(private val owner: InteractionProtoActivity) : Page1() {
        override fun load(pageNumber: Int, pageSize: Int) {
            val map = hashMapOf<String, Any>(
                "pageNumber" to pageNumber,
                "pageSize" to pageSize
            )

            // The keyword is added only when it is non-null and not blank. A search run on blank
            // text therefore sends just the paging keys.
            owner.mKeyWord?.takeIf {
                it.isNotBlank()
            }?.apply {
                map.put("keyword", this)
            }

            owner.repositoryManager.obtainRetrofitService(CommonService::class.java).boughtProtoSearch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose<List<ProtoInfo>>(RxLifecycleUtils.bindToLifecycle(owner))
                .subscribe(LoadSubscriber(this, owner, owner.errorHandler))
        }

        class LoadSubscriber(private val page: AllProtoPage, private val activity: InteractionProtoActivity, errorHandler: RxErrorHandler) : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
            override fun onNext(protoInfo: List<ProtoInfo>) {
                if (page.isFirstPage) {
                    activity.mList.clear()
                }
                activity.mList.addAll(protoInfo)
                activity.mAdapter.notifyDataSetChanged()

                activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                    hideLoading(protoInfo.size < page.pageSize)
                }
                // Closes the search pager's state, mirroring the bought pager's subscriber.
                activity.allProtoPage.finishLoad(protoInfo.isNotEmpty())
            }

            override fun onError(t: Throwable) {
                activity.allProtoPage.finishLoad(false)
                activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                    hideLoading(false)
                }
                super.onError(t)
            }

            override fun onComplete() {
                super.onComplete()
                activity.allProtoPage.finishLoad()
                activity.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                    hideLoading(false)
                }
            }

        }
    }

    internal val allProtoPage: IPage by lazy {
        return@lazy AllProtoPage(this)
    }
}
