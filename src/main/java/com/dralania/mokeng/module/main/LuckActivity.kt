/*
 * Lists LuckInfo entries from ProductService.luckList, with type fixed at 0, in a pull-to-refresh
 * RecyclerView, and opens a tapped entry by its id through PageUtils.jumpLuck. The `page` object
 * drives paging. initData and onRefresh ask it for the first page, and onLoadMore asks for the
 * next one. Each request ends in a subscriber that replaces or extends mData, refreshes the
 * adapter built on that list, and reports the outcome back to `page` and to the refresh layout.
 * The header title comes from the routed `name`, with a string resource as fallback.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.main.adapter.LuckAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class LuckActivity : MySupportActivity<IPresenter>(),
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Filled from the "KEY_NAME" route extra; when it is null, initData shows the first_lottery
     * string as the title.
     */
    @Autowired(name = "KEY_NAME")
    @JvmField
    var name: String? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    /**
     * The subscriber clears or appends to this list and then calls notifyDataSetChanged on the
     * adapter that was built from it.
     */
    private val mData: MutableList<LuckInfo> by lazy { mutableListOf<LuckInfo>() }

    private val mAdapter: LuckAdapter by lazy {
        LuckAdapter(mData)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = name ?: getString(R.string.first_lottery)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Opening the screen makes the same first-page request as a pull-to-refresh.
        page.loadPage(true)
    }


    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Sends the page number and size that `page` supplies. The network call runs on
                // the io scheduler, results arrive on the main thread, and the subscription is
                // tied to this activity's lifecycle.
                repositoryManager
                        .obtainRetrofitService(ProductService::class.java)
                        .luckList(hashMapOf(
                                "pageNumber" to pageNumber,
                                "pageSize" to size,
                                "type" to 0
                        ))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@LuckActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<LuckInfo>>(errorHandler) {
                            override fun onNext(dynamicInfos: List<LuckInfo>) {
                                // A first-page result replaces the list, so a refresh does not
                                // stack duplicates; any later page is appended.
                                if (isFirstPage) {
                                    mData.clear()
                                }
                                mData += dynamicInfos
                                mAdapter.notifyDataSetChanged()
                                // The `?.` skips the call when the layout is not found. The second
                                // argument is true for a short page: with pageSize 10 and 7 items
                                // returned, 7 < 10 passes true.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this, dynamicInfos.size < pageSize) }
                                // Reports success only when the page carried items, so an empty
                                // page passes false.
                                page.finishLoad(dynamicInfos.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // The failure is reported to `page` and the loading indicator is
                                // stopped before the base handler processes the error.
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this@apply, false) }
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Runs once the stream ends, calling finishLoad with no argument
                                // and hideLoading with false, even after onNext has already done
                                // both.
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this@apply, false) }
                            }
                        })
            }
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // `position` indexes mData directly; an entry whose id is null is not opened.
        mData[position].id?.apply {
            PageUtils.jumpLuck(activity, this)
        }
    }

}
