/*
 * Drives a detail screen with two lists: a detail request fills the left list of SKU types, and a
 * paged record request fills the right list. init must run first, because it sets targetId, which
 * both requests read. Refresh reloads both requests, while load-more only fetches the next record
 * page. The view also gets calls for three actions (a "want" toggle, a try request that opens one
 * of two dialogs, and a share dialog) and for opening a picture browser over the left list's
 * items.
 */
package com.dralania.mokeng.module.product.di

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

@ActivityScope
class BountyPresenter //构造函数, mModel, mRootView在这里必须进行初始化
@Inject constructor(model: BountyContract.Model, rootView: BountyContract.View) :
    BasePresenter<BountyContract.Model, BountyContract.View>(model, rootView),
    BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    // luckDetail replaces the contents of leftList with each new detail's skuList, and onItemClick
    // reads leftList to build the picture browser's media list.
    @Inject
    lateinit var leftAdapter: BountyLeftAdapter
    @Inject
    lateinit var leftList: MutableList<LuckType>

    @Inject
    lateinit var rightAdapter: BountyRightAdapter
    // The page loader fills rightList, clearing it on the first page and appending to it on later
    // pages.
    @Inject
    lateinit var rightList: MutableList<LuckRecord>

    // Lazily built pager with a page size of 10, whose load method requests one page of records.
    // For example, a page that returns 10 records calls hideLoading(false), while one that returns
    // 7 calls hideLoading(true).
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                mModel.luckRecord(HashMap<String, Any>().apply {
                    put("pageNumber", pageNumber)
                    put("pageSize", size)
                    // targetId is sent only when it is non-null and not blank, otherwise the
                    // request carries only the paging keys.
                    targetId?.let {
                        if (it.isNotBlank()) {
                            put("targetId", it)
                        }
                    }
                }).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<List<LuckRecord>>(mErrorHandler) {
                        override fun onNext(data: List<LuckRecord>) {
                            // A first-page load replaces the list, so a refresh does not duplicate
                            // records, and any later page is appended.
                            if (isFirstPage())
                                rightList.clear()
                            rightList.addAll(data)
                            rightAdapter.notifyDataSetChanged()
                            // fewer records than a full page means there is nothing more to load
                            mRootView.hideLoading(data.size < pageSize)
                            page.finishLoad(data.isNotEmpty())
                        }

                        // The pager is told the load ended without data before the error goes to
                        // the shared error handler.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            super.onError(t)
                        }

                        // After a successful onNext, onComplete calls finishLoad a second time,
                        // here with no argument.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                        }
                    })
            }
        }.apply { setPageSize(10) }
    }
    // targetId is null until init runs, and while it is null, refresh and load-more only call
    // hideLoading(false) and send no request.
    var targetId: String? = null
    // targetId is assigned before both requests because luckDetail and the pager both read it.
    fun init(pId: String) {
        targetId = pId
        luckDetail()
        page.loadPage(true)
    }

    // Does nothing when targetId is null.
    private fun luckDetail() {
        targetId?.let {
            mModel.luckDetail(it)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                    override fun onNext(data: LuckDetail) {
                        leftList.clear()
                        leftList.addAll(data.skuList)
                        leftAdapter.notifyDataSetChanged()
                        mRootView.updateDetail(data)
                    }

                    override fun onError(t: Throwable) {
                        // A ServiceException with code "401" shows its message and closes the
                        // screen. It calls super.onComplete rather than super.onError, so the
                        // shared error handler never sees this error.
                        if (t is ServiceException) {
                            if (t.code == "401") {
                                mRootView.showMessage(t.msg)
                                super.onComplete()
                                mRootView.killMyself()
                                return
                            }
                        }
                        super.onError(t)
                    }
                })
        }
    }

    // The second argument is always 0 here, and the Int result is passed unchanged to wantResult.
    fun addWant(targetId: String) {
        mModel.addWant(targetId, 0)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<Int>(mErrorHandler) {
                override fun onNext(result: Int) {
                    mRootView.wantResult(result)
                }
            })
    }

    fun tryOnceTime(targetId: String) { // 幸运抽奖
        mModel.luckTry(targetId)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object :
                ProgressSubscriber<List<LuckCongratulation>>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(result: List<LuckCongratulation>) {
                    super.onNext(result)
                    // The result count picks the dialog: 1 to 9 entries, or an empty list, open
                    // dialog1, while 10 or more open dialog2. Both receive the full list under
                    // KEY_LIST.
                    if (result.size < 10) {
                        ARouter.getInstance().build("/PAGE/product/bounty/dialog1")
                            .withObject("KEY_LIST", result)
                            .navigation(
                                mAppManager.topActivity,
                                LoginNavigationCallbackImpl()
                            )
                    } else {
                        ARouter.getInstance().build("/PAGE/product/bounty/dialog2")
                            .withObject("KEY_LIST", result)
                            .navigation(
                                mAppManager.topActivity,
                                LoginNavigationCallbackImpl()
                            )
                    }
                }
            })
    }

    fun share(detail: LuckDetail) {
        // detail.id!! throws before any request if the id is null, and 21 is passed as a fixed
        // second argument.
        mModel.shareWord(detail.id!!, 21)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(string: String) {
                    super.onNext(string)
                    // The stored user info can be null, and then the invite code becomes an empty
                    // string and the last flag is false. The share data needs detail.name to be
                    // non-null, and skuList to have a first entry with a non-null picture. The
                    // returned string is passed along, and its being non-empty sets another flag.
                    val deviceData =
                        DataHelper.getDeviceData(
                            mAppManager.topActivity,
                            "SP_UserInfo"
                        ) as UserInfo?
                    ShareDialog.newInstance(
                        ShareInfo(
                            detail.id,
                            "https://www.share-site.example/skip.html?goodsId=${detail.id}&type=6",
                            detail.name!!,
                            "Other",
                            detail.name,
                            arrayListOf(detail.skuList[0].skuPicture!!),
                            "/pages/details/goodsDtail/luckReward" + "?pId=${detail.id}&incode=${deviceData?.inviteCode ?: ""}",
                            detail.presentPrice.toString(), string, 6,
                            string.isNotEmpty(), true, (deviceData?.admin ?: 0) > 0
                        )
                    ).show(mRootView.getSupportFragmentManage(), "Share")
                }
            })
    }

    // Builds one LocalMedia per leftList entry and opens the browser at the clicked position, so
    // position is taken as an index into leftList. A picture path that ends in "gif", in any
    // letter case, is marked image/gif. Nothing opens when there is no current activity.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAppManager.currentActivity?.let {
            SkuBrowserActivity.start(it, ArrayList<LocalMedia>().apply {
                leftList.forEach { type ->
                    add(LocalMedia().also { media ->
                        media.path = type.skuPicture
                        media.fileName = type.skuProperties
                        if (type.skuPicture!!.endsWith("gif", true))
                            media.mimeType = "image/gif"
                    })
                }
            }, position)
        }
    }

    // Load-more fetches only the next record page and leaves the detail unchanged.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        targetId?.run {
            page.loadPage(false)
        } ?: mRootView.hideLoading(false)
    }

    // Refresh reloads the detail and restarts the records at the first page.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        targetId?.run {
            luckDetail()
            page.loadPage(true)
        } ?: mRootView.hideLoading(false)
    }
}
