/*
 * Shows studio categories in a vertical list and the studios of the selected category in a
 * three-column grid that loads more pages as the user scrolls. initData wires both lists and
 * fetches the categories. The first category's id becomes categoryId, and that id drives the first
 * page load. The page object builds every request from the current categoryId, so tapping another
 * category only has to change that field and reload from the first page. Grid taps open the studio
 * home route with the tapped StudioInfo attached.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.studio_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProductStudioActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Stays null until categories arrive or when the list comes back empty; page.load reads it on
     * every request, so it must be set before loadPage is called.
     */
    private var categoryId: String? = null
    private val typeList: MutableList<StudioCategory> by lazy { ArrayList<StudioCategory>() }
    private val detailList: MutableList<StudioInfo> by lazy { ArrayList<StudioInfo>() }
    private val typeAdapter: MallStudioTypeAdapter by lazy { MallStudioTypeAdapter(typeList) }
    private val detailAdapter: MallStudioDetailAdapter by lazy { MallStudioDetailAdapter(detailList) }
    /**
     * load reads categoryId and pageSize only when a request starts, so changes to either apply
     * from the next load onward.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // A null or blank id leaves categoryId out of the map, so the request carries no
                // category filter.
                categoryId?.also {
                    if (it.isNotBlank()) {
                        map["categoryId"] = it
                    }
                }
                // Captures the Page1 instance, because inside the anonymous subscriber below this
                // refers to the subscriber.
                val pager = this
                repositoryManager.obtainRetrofitService(UserService::class.java)
                    .studioList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ProductStudioActivity))
                    .map { t -> t.result }.subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(errorHandler) {
                        override fun onNext(t: List<StudioInfo>) {
                            // A first-page result replaces the grid and later pages append, so
                            // switching category drops the old category's studios.
                            if (pager.isFirstPage) detailList.clear()
                            detailList.addAll(t)
                            detailAdapter.notifyDataSetChanged()
                            swipeRefresh?.apply {
                                // Passes true when a page comes back short, for example 42 items
                                // against a pageSize of 60.
                                hideLoading(this, t.size < pager.pageSize)
                            }
                            page.finishLoad(t.isNotEmpty())
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.apply {
                                hideLoading(this, false)
                            }
                        }

                        // Ends the page load as failed before the shared errorHandler reports the
                        // error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            swipeRefresh?.apply {
                                hideLoading(this, false)
                            }
                            super.onError(t)
                        }
                    })
            }
        }.also {
            // 60 fills exactly 20 rows of the three-column grid.
            it.pageSize = 60
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) =
        page.loadPage(false)

    override fun onRefresh(refreshLayout: RefreshLayout) =
        page.loadPage(true)

    override fun initData(savedInstanceState: Bundle?) {
        mall_studio_type_recycler.layoutManager = LinearLayoutManager(activity)
        typeAdapter.bindToRecyclerView(mall_studio_type_recycler)
        typeAdapter.onItemClickListener = this
        mall_studio_detail_recycler.layoutManager = GridLayoutManager(activity, 3)
        // Adding the spacing only when no decoration exists keeps a repeated initData on the same
        // RecyclerView from stacking the gaps.
        if (mall_studio_detail_recycler.itemDecorationCount == 0) {
            mall_studio_detail_recycler.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    dp2px(5),
                    false
                )
            )
        }
        detailAdapter.bindToRecyclerView(mall_studio_detail_recycler)
        detailAdapter.onItemClickListener = this
        // With pull-to-refresh off, user gestures on this layout only trigger onLoadMore.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        categoryList()
    }

    /**
     * On success the category list is replaced and the first category is loaded; an empty result
     * leaves the grid and categoryId untouched.
     */
    private fun categoryList() = repositoryManager.obtainRetrofitService(UserService::class.java)
        .studioCategoryList(0)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .map { t -> t.result }.subscribe(object : ErrorHandleSubscriber<List<StudioCategory>>(errorHandler) {
            override fun onNext(t: List<StudioCategory>) {
                typeList.clear()
                typeList.addAll(t)
                typeAdapter.notifyDataSetChanged()
                if (t.isNotEmpty()) {
                    categoryId = t[0].id
                    page.loadPage(true)
                }
            }
        })

    /**
     * Both adapters share this listener, so the branch depends on the item's type and not on which
     * list was tapped.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter.getItem(position) == null) showToast(this, R.string.date_error)
        else if (adapter.getItem(position) is StudioCategory) {
            (adapter.getItem(position) as StudioCategory).apply {
                // Tapping the category that is already selected does nothing, which avoids a
                // needless reload.
                if (this.id != categoryId) {
                    categoryId = this.id
                    page.loadPage(true)
                    // Recomputes every flag so that only the category whose id matches is marked
                    // selected.
                    typeList.forEach {
                        it.select = categoryId == it.id
                    }
                    typeAdapter.notifyDataSetChanged()
                }
            }
        } else if (adapter.getItem(position) is StudioInfo) {
            (adapter.getItem(position) as StudioInfo).apply {
                // Hands the whole StudioInfo to the route under KEY_OBJECT.
                ARouter.getInstance().build("/PAGE/studio/home")
                    .withObject("KEY_OBJECT", this)
                    .navigation()
            }
        } else showToast(this, R.string.date_type_error)
    }

    @OnClick(com.ixvavik.oqsl.R.id.header_left, com.ixvavik.oqsl.R.id.studio_search)
    fun onClick(view: View) {
        // The header back button closes the screen, and the search button opens the global search
        // route with KEY_POSITION set to 6.
        when (view.id) {
            com.ixvavik.oqsl.R.id.header_left -> finish()
            com.ixvavik.oqsl.R.id.studio_search -> ARouter.getInstance().build("/PAGE/base/search/global")
                .withInt("KEY_POSITION", 6).navigation()
        }
    }

    /**
     * Supplies the layout that holds the synthetic views used above, such as swipeRefresh and both
     * recyclers.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.studio_activity
    }
}
