/*
 * Shows a paged grid of items for a target user, plus summary counts, with a switch between 1, 3
 * and 5 columns. The arguments carry a target id and whether viewers look at their own page.
 * initData wires the grid, column switcher and navigation. Loading runs through a Page1 subclass
 * that calls userCenterHome and fills mData, a list shared with the adapter. Resume on an empty
 * list, lazy load and refresh all restart at the first page, while load-more continues. Event-bus
 * handlers scroll to the top or update one item's isShow flag.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.data.entity.newversion.UserCenterHome
import com.dralania.mokeng.app.data.entity.newversion.UserCenterHomeContainer
import com.dralania.mokeng.app.data.entity.newversion.UserCenterProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration5
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.user_center_home.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class UserCenterHomeFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Stores both values under the keys initData reads back; a null or empty targetId makes
         * initData return before any view is wired.
         */
        fun newInstance(targetId: String?, mySelf: Boolean): UserCenterHomeFragment {
            val fragment = UserCenterHomeFragment()
            fragment.arguments = bundleOf("KEY_ID" to targetId, "KEY_BOOLEAN" to mySelf)
            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.user_center_home, container, false)

    private var targetId: String? = null
    private var mySelf = false // 标记是否自己查看自己
    /**
     * Column count of the grid, always 1, 3 or 5; it is copied into each item's showCount, both on
     * a switch and for every newly loaded page.
     */
    private var currentCount = 3

    override fun initData(savedInstanceState: Bundle?) {
        targetId = arguments?.getString("KEY_ID")
        mySelf = arguments?.getBoolean("KEY_BOOLEAN") ?: false

        // An empty id leaves the adapter, listeners and switcher unbound. Page loads can still
        // start from onResume or lazyLoadData, and load then sends the request without targetId.
        if (TextUtils.isEmpty(targetId)) {
            return
        }


        // Controls in this layout are shown only when viewers look at their own page.
        userc_home_self_layout.visibility = if (mySelf) View.VISIBLE else View.GONE

        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.addItemDecoration(GridSpacingItemDecoration5(0, dp2px(1)))
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(
            EmptyView2(activity!!, View.OnClickListener {
                ARouter.getInstance().build("/PAGE/base/home").navigation()
            }
        ).apply {
            setMsg(getString(R.string.no_product_in_box))
            setBtn(getString(R.string.go_shopping), mySelf)
        })


        mAdapter.onItemClickListener = this
        swipeRefresh.setOnRefreshLoadMoreListener(this)

        // Each toggle shows its own indicator and hides the other two, then installs a new layout
        // manager with the new span. It rewrites showCount on every loaded item and redraws all of
        // them. For example, choosing five turns 12 items from four rows of 3 into rows of 5, 5
        // and 2.
        userc_home_one_layout.setOnClickListener {
            userc_home_one.visibility = View.VISIBLE
            userc_home_three.visibility = View.GONE
            userc_home_five.visibility = View.GONE
            currentCount = 1
            recyclerView.layoutManager = GridLayoutManager(activity, currentCount)
            mData.forEach { it.showCount = currentCount }
            mAdapter.notifyDataSetChanged()
        }
        userc_home_three_layout.setOnClickListener {
            userc_home_one.visibility = View.GONE
            userc_home_three.visibility = View.VISIBLE
            userc_home_five.visibility = View.GONE
            currentCount = 3
            recyclerView.layoutManager = GridLayoutManager(activity, currentCount)
            mData.forEach { it.showCount = currentCount }
            mAdapter.notifyDataSetChanged()
        }
        userc_home_five_layout.setOnClickListener {
            userc_home_one.visibility = View.GONE
            userc_home_three.visibility = View.GONE
            userc_home_five.visibility = View.VISIBLE
            currentCount = 5
            recyclerView.layoutManager = GridLayoutManager(activity, currentCount)
            mData.forEach { it.showCount = currentCount }
            mAdapter.notifyDataSetChanged()
        }

        userc_home_search.setOnClickListener {
            ARouter.getInstance().build("/PAGE/usercenter/home/search").withString("KEY_ID", targetId)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }

        // Opens the buy page with KEY_TYPE 1, going through the login navigation callback like the
        // search button.
        userc_home_num_supplement_layout.setOnClickListener {
            ARouter.getInstance().build("/PAGE/buy/home").withInt("KEY_TYPE", 1)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }


    }

    /**
     * The counts arrive here rather than from the page request; safe calls skip the update when
     * the synthetic views are not available.
     */
    override fun setData(data: Any?) {
        super.setData(data)
        if (data is UserHomePageNum) {
            userc_home_num_product?.text = "${data.ownProNum}" // 盒子里的数量
            userc_home_total_money?.text = removeZero("${data.totalProMoney}")
            userc_home_num_supplement?.text = "${data.supplementNum}"// 可补货 数量
        }
    }

    /**
     * Starts again from the first page whenever the list is still empty, for example after a
     * failed or empty load, and does this before super.onResume.
     */
    override fun onResume() {
        if (mData.isEmpty()) {
            page.loadPage(true)
        }
        super.onResume()
    }


    override fun lazyLoadData() {

        page.loadPage(true)
    }


    /**
     * false makes Page1 continue to the next page; refresh and the other entry points pass true to
     * restart.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }


    /**
     * Shared by the adapter and the load callback; it is cleared only when a first page arrives.
     */
    private val mData: MutableList<UserCenterHome> by lazy {
        mutableListOf<UserCenterHome>()
    }

    private val mAdapter: UserCenterHomeAdapter by lazy {
        UserCenterHomeAdapter(mData)
    }

    /**
     * Page1 supplies the page number, size, isFirstPage, pageSize and finishLoad; this override
     * only builds and sends the request.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // targetId is added only when it is not blank; page 2 with size 20 and id "abc"
                // gives a three-entry map.
                val map = hashMapOf<String, Any>("pageNumber" to pageNumber, "pageSize" to size)
                val id = targetId
                if (!id.isNullOrBlank()) {
                    map["targetId"] = id
                }
                // observeOn comes before both map steps, so showCount is stamped on the main
                // thread using the column count current when the response arrives.
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .userCenterHome(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .map { container ->
                            container.list.forEach { home ->
                                home.showCount = currentCount
                            }
                            container
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@UserCenterHomeFragment))
                        .subscribe(object : ErrorHandleSubscriber<UserCenterHomeContainer>(errorHandler) {
                            // Releases the page's loading state and stops the refresh indicator
                            // before the shared error handler runs.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onNext(homeContainer: UserCenterHomeContainer) {
                                // Any role other than 1 shows the secret panel, hides the grid and
                                // disables refresh and load-more. mData is left as it was, and
                                // onComplete still calls finishLoad.
                                if (homeContainer.role != 1) {
                                    userc_home_secret.visibility = View.VISIBLE
                                    recyclerView.visibility = View.GONE
                                    swipeRefresh.setEnableRefresh(false)
                                    swipeRefresh.setEnableLoadMore(false)
                                    return
                                }

                                userc_home_secret.visibility = View.GONE
                                recyclerView.visibility = View.VISIBLE


                                // A first page replaces the content; later pages append to it.
                                if (isFirstPage()) {
                                    mData.clear()
                                }

                                mData.addAll(homeContainer.list)
                                mAdapter.notifyDataSetChanged()
                                // A short page passes true, for example 7 items with a pageSize of
                                // 20; a full page of 20 passes false.
                                swipeRefresh?.hideLoading(homeContainer.list.size < pageSize)

                                // Tells Page1 whether this page brought any items.
                                page.finishLoad(homeContainer.list.isNotEmpty())
                            }

                            // Runs after onNext on success, so finishLoad and hideLoading are
                            // called again with their default and false arguments.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        })

            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Shows an error toast when there is no item at the position or it is not a
        // UserCenterHome.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserCenterHome) {
            showToast(this, R.string.date_error)
            return
        }

        val item = adapter.getItem(position) as UserCenterHome

        // On their own page, users open the product page with skuId and their own id. Visitors go
        // by the item's targetId first and pId second; if both are empty, nothing happens.
        if (mySelf) {
            ARouter.getInstance().build("/PAGE/usercenter/product").withString("KEY_ID", item.skuId).withString("KEY_ATTACH", targetId)
                    .navigation(activity, LoginNavigationCallbackImpl())
            return
        }
        if (!TextUtils.isEmpty(item.targetId)) {
            PageUtils.jumpRouter(activity, 0, item.targetId)
        } else if (!TextUtils.isEmpty(item.pId)) {
            PageUtils.productJumpCheck(activity, item.pId)
        }
    }

    /**
     * The Int payload is ignored; any event with this tag scrolls the outer view back to the top.
     */
    @Subscriber(tag = "TAG_UserCenter_Scroll")
    fun onEvent(event: Int) {
        scrollView.smoothScrollTo(0, 0)

    }

    @Subscriber
    fun onEvent(event: UserCenterProduct) {

        // Only the first item with a matching skuId changes; with no match the list stays the same
        // but is still redrawn.
        mData.firstOrNull { it.skuId == event.skuId }?.isShow = event.isShow
        mAdapter.notifyDataSetChanged()
    }
}
