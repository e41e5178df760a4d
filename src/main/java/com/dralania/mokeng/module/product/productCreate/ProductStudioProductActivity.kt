/*
 * Shows a paged, keyword-filterable list of one studio's prototypes and hands the chosen one to
 * the product creation flow. studioInfo, filled by the generated injector, supplies the request's
 * targetId and the userId stamped on every loaded item. Refresh, load-more and each text change
 * call page.loadPage, whose load callback fetches over Retrofit and writes into mList, the list
 * the adapter shares. On selection, the prototype goes out on EventBus and the user is routed to
 * the new-product page if ProductNewActivity is on the stack, otherwise to the edit page.
 */
package com.dralania.mokeng.module.product.productCreate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSimple
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.product.productCreate.adapter.StudioPrototypeAdapter
import com.dralania.mokeng.widget.EditTextWithDel
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.utils.page.Page1

class ProductStudioProductActivity : MySupportActivity<IPresenter>(),BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, TextView.OnEditorActionListener, TextWatcher {
    @JvmField
    var studioInfo :StudioInfo? = null

    /**
     * The adapter holds a reference to mList, so clearing or appending to mList and then calling
     * notifyDataSetChanged updates the screen.
     */
    internal val mAdapter by lazy { StudioPrototypeAdapter(mList) }

    internal val mList by lazy { mutableListOf<StudioPrototype>() }

    internal var mKeyWord: String? = null

    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, perPage: Int) {
                // The keyword is captured when the request is sent, so onNext can compare it with
                // the text current when the response arrives.
                val requestKeyWord = mKeyWord
                val map = hashMapOf<String, Any>(
                        "pageNumber" to pageNumber,
                        "pageSize" to perPage,
                        "type" to 0
                )
                // A null or blank keyword is left out of the request, so an empty search box asks
                // for the unfiltered list.
                mKeyWord?.let {
                    if (!it.isNullOrBlank()) {
                        map["keyword"] = it
                    }
                }
                studioInfo?.let { map["targetId"] = it.userId }
                val observable = repositoryManager.obtainRetrofitService(UserService::class.java)
                    .studioPrototypeList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ProductStudioProductActivity))
                // Every returned prototype has its userId overwritten with the studio's id before
                // the page is delivered.
                observable.flatMap { data ->
                    Observable.fromIterable(data)
                        .map {
                            it.userId = studioInfo!!.id
                            it
                        }
                        .toList().toObservable()
                }.subscribe(object : ErrorHandleSubscriber<List<StudioPrototype>>(errorHandler) {
                    override fun onNext(data: List<StudioPrototype>) {
                        // Results for a keyword that no longer matches the search text are dropped.
                        if (requestKeyWord != mKeyWord) {
                            return
                        }
                        // A first-page result replaces the list, while later pages are appended.
                        if (isFirstPage()) {
                            mList.clear()
                        }
                        mList.addAll(data)
                        mAdapter.notifyDataSetChanged()
                        // A page shorter than pageSize is passed to hideLoading as the
                        // no-more-data signal. For example, with a pageSize of 10, a response of 7
                        // items passes true.
                        findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, data.size < pageSize) }
                        page.finishLoad(data.isNotEmpty())
                    }

                    // The paging state and the refresh spinner are reset before the error reaches
                    // the shared error handler.
                    override fun onError(t: Throwable) {
                        page.finishLoad(false)
                        findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                        super.onError(t)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        page.finishLoad()
                        findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                    }
                })

            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) = R.layout.product_activity_studio_product

    override fun initData(savedInstanceState: Bundle?) {
        // Without a studio the activity closes before any view or listener is wired, so no load is
        // ever started.
        if (studioInfo == null){
            showToast(R.string.params_error)
            finish()
            return
        }
        findViewById<RecyclerView>(R.id.mall_studio_detail_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.mall_studio_detail_recycler))
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
        }
        mAdapter.onItemClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        findViewById<EditTextWithDel>(R.id.edit_search).apply {
            addTextChangedListener(this@ProductStudioProductActivity)
            setOnEditorActionListener(this@ProductStudioProductActivity)
        }
    }


    @OnClick(R.id.header_left, R.id.header_jump)
    fun onClick(view: View) {
        when(view.id){
            R.id.header_left -> finish()
            R.id.header_jump -> {
                // Selecting "other" sends a prototype with id "0" and the localized "other" name,
                // carrying the studio's id and title as its owner.
                StudioPrototype().apply {
                    userId = studioInfo!!.id
                    userName = studioInfo!!.title
                    name = getString(R.string.other)
                    id = "0"
                }.run {
                    EventBus.getDefault().post(this)
                }

                // If a ProductNewActivity is already open, navigation goes back to it and the
                // selection is attached as a ProtoInfoSimple. Otherwise the edit page is opened
                // without an attachment.
                if (AppManager.getAppManager().findActivity(ProductNewActivity::class.java) != null ) {
                    ARouter.getInstance().build("/PAGE/product/new")
                            .withObject("KEY_ATTACH", ProtoInfoSimple("0", getString(R.string.other),studioInfo!!.id,studioInfo!!.title))
                            .navigation(activity, LoginNavigationCallbackImpl())  // 跳回新建
                } else {
                    ARouter.getInstance().build("/PAGE/product/edit").navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions that do not hold a StudioPrototype show a data error toast and post nothing.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is StudioPrototype) {
            showToast(R.string.date_error)
            return
        }
        (adapter.getItem(position) as? StudioPrototype)?.let { prototype ->
            EventBus.getDefault().post(prototype)
            // The routing follows the same rule as the "other" header button, but the attachment
            // is built from the tapped prototype's own fields.
            if (AppManager.getAppManager().findActivity(ProductNewActivity::class.java) != null ) {
                ARouter.getInstance().build("/PAGE/product/new")
                        .withObject("KEY_ATTACH", ProtoInfoSimple(prototype.id, prototype.name,prototype.userId,prototype.userName))
                        .navigation(activity, LoginNavigationCallbackImpl())  // 跳回新建
            } else {
                ARouter.getInstance().build("/PAGE/product/edit").navigation(activity, LoginNavigationCallbackImpl())
            }
        }

    }

    override fun afterTextChanged(editable: Editable) { // 更新关键字
        // Every edit to the search text stores the new keyword and reloads from the first page, so
        // results update while typing.
        mKeyWord = editable.toString()
        page.loadPage(true)
    }

    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // The search key only toggles the soft keyboard and consumes the event, because the text
        // watcher has already started the search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodUtils.showOrHide(activity, activity)
            return true
        }

        return false
    }

    override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
    }
}
