/*
 * Shows a four-column grid of studios that the user filters by typing, and passes the chosen
 * studio on to product creation screens. Each text change stores the keyword and reloads the first
 * page through an anonymous Page1, whose load builds the query map, calls the studio list service
 * and fills mList, which backs the adapter. Pull-to-refresh reloads page one and load-more asks
 * for the next page. Responses for an older keyword are ignored, so only the latest search fills
 * the grid.
 */
package com.dralania.mokeng.module.product.productCreate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfoSimple
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.widget.EditTextWithDel
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

class ProductStudioSearchActivity : MySupportActivity<IPresenter>(), TextWatcher, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_studio_search
    }

    /**
     * Backing list shared with mAdapter; only onNext in the page loader changes it, then notifies
     * the adapter.
     */
    private val mList: MutableList<StudioInfo> by lazy {
        arrayListOf<StudioInfo>()
    }

    private val mAdapter: MallStudioDetailAdapter by lazy {
        MallStudioDetailAdapter(mList)
    }

    /**
     * Set on every edit and read by the loader; null until the user first types.
     */
    var keyword: String? = null
    private val page: IPage by lazy {
        // Each request asks for 40 studios per page.
        object : Page1() {
            init {
                pageSize = 40
            }

            override fun load(pageNumber: Int, size: Int) {
                // Snapshot of the keyword when this request starts, so later typing changes the
                // field but not this value, letting onNext spot a stale response.
                val requestKeyword = keyword
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = 1
                // A null or blank keyword leaves the key out, so the first load and a cleared box
                // both request without a keyword filter.
                keyword?.let {
                    if (it.isNotBlank()) {
                        map["keyword"] = it
                    }
                }
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .studioList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProductStudioSearchActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(errorHandler) {
                            override fun onNext(studioInfoList: List<StudioInfo>) {
                                // A response for a keyword that is no longer current is dropped.
                                if (requestKeyword != this@ProductStudioSearchActivity.keyword) return
                                // A first-page load replaces the old results instead of appending,
                                // so a new keyword or a refresh starts from an empty grid.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(studioInfoList)
                                mAdapter.notifyDataSetChanged()
                                // The flag is true when the batch is shorter than the page size,
                                // e.g. 25 results with pageSize 40.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(studioInfoList.size < pageSize)

                                // Reports whether this batch brought any items.
                                this@ProductStudioSearchActivity.page.finishLoad(!studioInfoList.isEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // Ends the load as unsuccessful and stops the refresh indicator
                                // before the shared error handler sees the error.
                                this@ProductStudioSearchActivity.page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                this@ProductStudioSearchActivity.page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 4)
        // Adds the spacing only once, so running initData again does not stack gaps between cells.
        if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0)
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(4, dp2px(5), true))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
        }
        findViewById<EditTextWithDel>(R.id.search_edit).addTextChangedListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Initial load runs with a null keyword, so the request has no keyword filter.
        page.loadPage(true)
    }


    @OnClick(R.id.iv_back)
    fun onClick() {
        finish()
    }


    /**
     * Runs after every edit, including single characters and deletions, so each keystroke starts a
     * new first-page request; earlier responses are then dropped by the keyword check.
     */
    override fun afterTextChanged(s: Editable) {
        keyword = s.toString()
        page.loadPage(true)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects taps on positions without a StudioInfo and shows an error toast instead.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is StudioInfo) {
            showToast(R.string.date_error)
            return
        }
        val studioInfoBean = adapter.getItem(position) as StudioInfo

        //点其他条目，统一去保存信息界面
        if (studioInfoBean.id.isNullOrEmpty() || "0" == studioInfoBean.id) {

            // A missing id, an empty one or "0" marks the "other" entry: a placeholder prototype
            // with "0" ids and the localized "other" name is built and posted on the EventBus.
            val prototype = StudioPrototype()
            prototype.userName = getString(R.string.other)
            prototype.name = getString(R.string.other)
            prototype.id = "0"
            prototype.userId = "0"

            EventBus.getDefault().post(prototype)

            // If ProductNewActivity is already among the open activities, the new-product route is
            // opened with the placeholder attached; otherwise the edit route is opened with no
            // extras.
            if (AppManager.getAppManager().findActivity(ProductNewActivity::class.java) != null) {
                ARouter.getInstance()
                        .build("/PAGE/product/new")
                        .withObject("KEY_ATTACH", ProtoInfoSimple(prototype.id, prototype.name, prototype.userId, prototype.userName))
                        .navigation(activity, LoginNavigationCallbackImpl())
            } else {
                ARouter.getInstance()
                        .build("/PAGE/product/edit")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            return
        }

        // A real studio opens its product route, carrying the whole StudioInfo under KEY_OBJECT.
        ARouter.getInstance()
                .build("/PAGE/product/new/studio/product")
                .withObject("KEY_OBJECT", (studioInfoBean))
                .navigation()
    }

    /**
     * Not used; searching reacts only once the edit is applied, in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Asks the pager for the page after the last one loaded, keeping the current keyword.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Reloads page one with the current keyword, replacing the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

}
