/*
 * Shows a paged list of vitality entries with pull-to-refresh and load-more, plus a rotating
 * banner filled by a separate roll request. initData wires the views and the adapter once.
 * onResume reloads from the first page and starts the banner, and onPause stops it. The page
 * object's load fetches each page through ProductService and writes into mList, the same list the
 * adapter draws from, so clearing or appending there and notifying the adapter updates the screen.
 * Taps on a row or its child views lead to a product page, the purchase page, the detail page or a
 * share dialog, chosen by the tapped view and the entry's fields.
 */
package com.dralania.mokeng.module.vitality

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.VitalityInfo
import com.dralania.mokeng.app.data.entity.VitalityRoll
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.TextSwitcherView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class VitalityListActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    /**
     * Opens the product page for the tapped row through PageUtils.productJumpCheck. Nothing
     * happens when the entry has no pId.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item shows the date_error toast and stops here, before the cast below.
        if (adapter.getItem(position) == null && adapter.getItem(position) !is VitalityInfo) {
            showToast(this, R.string.date_error)
            return
        }
        (adapter.getItem(position) as VitalityInfo).pId?.let { shopId ->
            PageUtils.productJumpCheck(activity, shopId)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null && adapter.getItem(position) !is VitalityInfo) {
            showToast(this, R.string.date_error)
            return
        }
        // One cast serves all three branches. Each branch then reads only the fields it needs.
        val vitalityInfo = adapter.getItem(position) as VitalityInfo
        when (view.id) {
            R.id.vitality_item_activation_code -> {
                // An entry whose state is 2 or 3 goes to the purchase page with KEY_TYPE -1. Any
                // other state goes to the product page, as in a row tap.
                if (vitalityInfo.state == 2 || vitalityInfo.state == 3) {
                    ARouter.getInstance().build("/PAGE/buy/home")
                        .withInt("KEY_TYPE", -1)
                        .navigation(activity, LoginNavigationCallbackImpl())
                } else {
                    vitalityInfo.pId?.let { shopId ->
                        PageUtils.productJumpCheck(activity, shopId)
                    }
                }
            }
            R.id.vitality_item_detail_tips -> {
                // With no userVitalityId there is nothing to pass as KEY_ID, so the tap does
                // nothing.
                vitalityInfo.userVitalityId?.let {
                    ARouter.getInstance().build("/PAGE/vitality/detail")
                        .withString("KEY_ID", it)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.vitality_item_no_activation_code -> {
                // expired or sold out: nothing to share
                if ((vitalityInfo.overTimestamp?.toLong() ?: 0L) < System.currentTimeMillis() / 1000 || vitalityInfo.stock == 0) return
                // The share link embeds the saved user's inviteCode, nickName, avatar and id. With
                // no saved user, the run branch below starts login instead of sharing.
                val userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                userInfo?.let {
                    // Missing share fields fall back: skuId to an empty string, shareWord to a
                    // random line from mShareWords, sharePic to a random image from mSharePics.
                    val shareInfo = ShareInfo(vitalityInfo.skuId
                        ?: "", "https://www.app-host.example/shareKeng?aId=${vitalityInfo.skuId}&inCode=${it.inviteCode}&nickName=${Uri.encode(it.nickName)}&avatar=${Uri.encode(it.avatar)}&userId=${it.id}", vitalityInfo.shareWord
                            ?: mShareWords.random(), "Other", vitalityInfo.skuProperties, arrayListOf(vitalityInfo.sharePic
                            ?: mSharePics.random()), null, null, null, null, false, false, false, false, 1)

                    // The dialog receives the fully built ShareInfo and is shown under the tag
                    // "Share".
                    val share = ShareDialog.newInstance(shareInfo)
                    share.show(supportFragmentManager, "Share")
                } ?: run {
                    LoginNavigationCallbackImpl.login()
                }
            }
        }
    }

    /**
     * false asks the page object for the next page, without clearing mList.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * true restarts from the first page. onNext then clears mList before it adds the new rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.vitality_activity_list

    override fun initData(savedInstanceState: Bundle?) {
        // The header's left button closes the screen, and the corner text opens the agreement page
        // in the web view route.
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.header_corner).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app-host.example/agreements/vitalityAgreement.html")
                .navigation()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The adapter is bound after the layout manager is set. It then gets an EmptyView, which
        // it shows while mList is empty.
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        val emptyView = EmptyView(activity)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this

        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)

        findViewById<TextSwitcherView>(R.id.textSwitcherView).setSwitcherLayout(R.layout.item_switcher_view)

        // A separate request for banner rows, bound to this activity's lifecycle. It is unrelated
        // to the paged list.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .vitalityRoll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<VitalityRoll>>(errorHandler) {
                override fun onNext(propertyList: List<VitalityRoll>) {
                    // The banner card is hidden when the roll list comes back empty. Otherwise the
                    // rows go to the switcher.
                    findViewById<CardView>(R.id.roll_layout).visibility = if (propertyList.size > 0) View.VISIBLE else View.GONE
                    findViewById<TextSwitcherView>(R.id.textSwitcherView).setData(propertyList)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // When rows are already shown, their count is given to the page object as its size before
        // the reload. For example, 25 visible rows lead to a first-page request sized 25, which
        // refreshes everything on screen in one call.
        if (mList.size > 0) page.setPageSize(mList.size)
        page.loadPage(true)
        // Playback starts on every resume and is stopped in onPause, so the switcher only cycles
        // while the screen is visible.
        findViewById<TextSwitcherView>(R.id.textSwitcherView).startPlay()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextSwitcherView>(R.id.textSwitcherView).stopPlay()
    }

    /**
     * Fallback share texts. One is picked at random when an entry has no shareWord.
     */
    private val mShareWords: List<String> by lazy {
        mutableListOf("好运星球挖坑节，别人用铲子，我开挖掘机",
            "我在好运星球挖土，而且是工地最靓的仔",
            "好运星球挖土寻宝，最后一铲我要滑铲",
            "信不信我一铲子掘个大宝贝")
    }
    /**
     * Fallback share images. One is picked at random when an entry has no sharePic.
     */
    private val mSharePics: List<String> by lazy {
        mutableListOf("https://assets.app-host.example/image/1_share/vitality/share_vita_01.png",
            "https://assets.app-host.example/image/1_share/vitality/share_vita_02.png",
            "https://assets.app-host.example/image/1_share/vitality/share_vita_03.png")
    }
    /**
     * The backing list is shared by the adapter and the page callbacks. It is changed in place so
     * the adapter keeps seeing the same instance.
     */
    val mList: MutableList<VitalityInfo> by lazy { mutableListOf<VitalityInfo>() }
    val mAdapter: VitalityAdapter by lazy { VitalityAdapter(mList) }
    val page: IPage by lazy {
        object : Page1() {
            /**
             * Sends pageNumber and size as the pageNumber and pageSize query map for vitalityList.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .vitalityList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@VitalityListActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<VitalityInfo>>(errorHandler) {
                        override fun onNext(propertyList: List<VitalityInfo>) {
                            // A first-page result replaces the old rows, and later pages append to
                            // them.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(propertyList)
                            // Tells the adapter how many rows were added at the end of mList.
                            notifyInserted(mAdapter, propertyList.size)
                            // Fewer rows than pageSize marks the end of the list. For example, 7
                            // rows against a pageSize of 10 tells hideLoading there is no more to
                            // load.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this, propertyList.size < pageSize) }
                            // An empty or null result is reported to the page object as an
                            // unsuccessful load.
                            page.finishLoad(!propertyList.isNullOrEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The page is told the load failed and the refresh spinner is stopped
                            // before the error goes on to errorHandler.
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this, false) }
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Finishes the page load with no flag once the stream completes, then
                            // stops the spinner without marking the list as ended.
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(this, false) }
                        }
                    })
            }
        }
    }
}
