/*
 * Shows a three-column search over user-center items for one target id, loading results page by
 * page through UserCenterHomeSearchPage and UserCenterHomeSearchLoadSubscriber. The activity owns
 * the shared state: mData backs the adapter, mKeyWord holds the typed text and targetId comes from
 * the "KEY_ID" extra. The page reads these fields to build each request, and the subscriber writes
 * the results back into mData. A search runs only on the keyboard search action or on a refresh or
 * load-more gesture, never on each keystroke.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.UserCenterHome
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration5
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.widget.EmptyView2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.user_center_home_search.*

class UserCenterHomeSearchActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    // If this is null or empty, initData closes the screen; otherwise it is sent as the request's
    // targetId and as "KEY_ATTACH" when a result is clicked.
    @Autowired(name = "KEY_ID")
    @JvmField
    var targetId: String? = null

    // The adapter displays this same list instance, so the subscriber changes it in place and then
    // notifies the adapter.
    internal val mData: MutableList<UserCenterHome> by lazy { mutableListOf<UserCenterHome>() }
    internal val mAdapter: UserCenterHomeAdapter by lazy { UserCenterHomeAdapter(mData) }
    internal var mKeyWord: String? = null
    internal val page: IPage by lazy { UserCenterHomeSearchPage(this@UserCenterHomeSearchActivity) }

    // Exposes the protected base members to the page loader.
    internal fun obtainRepositoryManager() = repositoryManager

    internal fun obtainErrorHandler() = errorHandler


    override fun initView(savedInstanceState: Bundle?): Int = R.layout.user_center_home_search

    override fun initData(savedInstanceState: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so in either case the screen finishes
        // before any view is wired up.
        if (TextUtils.isEmpty(targetId)) {
            finish()
            return
        }

        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        val space = dp2px(1)
        recyclerView.addItemDecoration(GridSpacingItemDecoration5(0, space))
        mAdapter.bindToRecyclerView(recyclerView)
        // The lambda given to the empty view opens the "/PAGE/base/home" route.
        val emptyView2 = EmptyView2(activity!!) { ARouter.getInstance().build("/PAGE/base/home").navigation() }
        emptyView2.setMsg(getString(R.string.no_search_result))
        mAdapter.setEmptyView(emptyView2)
        mAdapter.setOnItemClickListener(this)
        swipeRefresh.setOnRefreshLoadMoreListener(this)

        userc_home_search_cancel.setOnClickListener {
            finish()
        }

        userc_home_search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mKeyWord = s.toString()
                // Clearing the text empties the results at once, while non-empty text only updates
                // mKeyWord and waits for a search action.
                if (TextUtils.isEmpty(mKeyWord)) {
                    mData.clear()
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        userc_home_search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodUtils.showOrHide(activity, activity)
                // Passing true starts a fresh search with the current mKeyWord, and returning true
                // consumes the search action.
                page.loadPage(true)
                true
            } else {
                false
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more passes false, while refresh and the keyboard search pass true.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Checks that the row exists and is a UserCenterHome before its skuId is read.
        if (adapter.getItem(position) != null && adapter.getItem(position) is UserCenterHome) {
            val item = adapter.getItem(position) as UserCenterHome
            // Opens the product page with the row's skuId as "KEY_ID" and this screen's targetId
            // as "KEY_ATTACH", routed through LoginNavigationCallbackImpl.
            ARouter.getInstance().build("/PAGE/usercenter/product")
                    .withString("KEY_ID", item.skuId)
                    .withString("KEY_ATTACH", targetId)
                    .navigation(activity, LoginNavigationCallbackImpl())
        } else {
            showToast(this, R.string.date_error)
        }
    }

}
