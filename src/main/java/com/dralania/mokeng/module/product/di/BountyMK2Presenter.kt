/*
 * Loads one bounty's detail and its paged record list for a screen, and keeps the injected lists
 * and adapters in step with each reply. init stores targetId, requests the detail and loads the
 * first record page. Pull-to-refresh repeats both steps, and load-more asks the pager for the next
 * page. Until init has run, targetId is null, so refresh and load-more do nothing beyond hiding
 * the loading state. The remaining methods open the result screen, the image screen and the share
 * dialog from the cached detail and the sku list.
 */
package com.dralania.mokeng.module.product.di

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

@ActivityScope
class BountyMK2Presenter
@Inject constructor(model: BountyMK2Contract.Model, rootView: BountyMK2Contract.View
) : BasePresenter<BountyMK2Contract.Model, BountyMK2Contract.View>(model, rootView), OnRefreshLoadMoreListener
{
    @Inject lateinit var mErrorHandler: RxErrorHandler
    @Inject lateinit var mAppManager: AppManager
    // leftList and recordList are filled in place, so the injected adapters must be told of
    // inserts right after each list changes.
    @Inject lateinit var leftList : MutableList<LuckType>
    @Inject lateinit var skuAdapter : BountySkuAdapter1
    @Inject lateinit var recordList : MutableList<RechargeRecord>
    @Inject lateinit var recordAdapter : LuckyRecordAdapter
    @Inject lateinit var pitList : MutableList<PitInfo>
    @Inject lateinit var pitAdapter : BountyPitAdapter

    // Holds the last detail that loaded. Until a load succeeds, showBigImage passes null and a
    // price of 0.0.
    private var mLuckDetail : LuckDetail? = null
    var targetId : String? = null
    // Starts the detail request and the first record page at the same time. Their replies may
    // arrive in either order. fragment is only passed on to updateDetail.
    fun init(pId : String, fragment : Boolean = false) {
        targetId = pId
        luckDetail(fragment)
        page.loadPage(true)
    }
    private fun luckDetail(fragment: Boolean) {
        targetId?.let {
            mModel.luckDetail(it)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                    override fun onNext(detail: LuckDetail) {
                        mLuckDetail = detail
                        // Clear then addAll replaces the sku list. notifyInserted is given only
                        // the new count, for example 3 when three skus arrive.
                        leftList.clear()
                        leftList.addAll(detail.skuList)
                        skuAdapter.notifyInserted(detail.skuList.size)
                        // The pit list is refilled before updateDetail, so the view sees the pits
                        // that match this detail.
                        pitList.clear()
                        pitList.addAll(detail.pitList)
                        mRootView.updateDetail(detail,fragment)
                    }
                    override fun onError(t: Throwable) {
                        // On service code "401" the view shows the message and the screen closes
                        // itself. Returning early skips the default error handler.
                        if(t is ServiceException) {
                            if(t.code=="401") {
                                mRootView.showMessage(t.msg)
                                onComplete()
                                mRootView.killMyself()
                                return
                            }
                        }
                        super.onError(t)
                    }
                })
        }
    }
    fun luckResult(id : String) {
        mModel.luckResult(id)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<MoLiRewardResult>(mErrorHandler) {
                override fun onNext(result: MoLiRewardResult) {
                    // An empty result list opens nothing. Otherwise the result is tagged with the
                    // bounty id and sent to the result route over the top activity.
                    if (result.list.isEmpty()) return
                    result.setPId(id)
                    ARouter.getInstance().build("/PAGE/product/bounty/result").withObject("KEY_OBJECT",result).navigation(mAppManager.topActivity,LoginNavigationCallbackImpl())
                }
                override fun onError(t: Throwable) {
                }
            })
    }
    fun addWant(targetId: String) {
        // The request always sends the fixed type 5. The reply is read as a Number and narrowed to
        // Int.
        mModel.addWant(targetId,5)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<Any>(mErrorHandler) {
                override fun onNext(it: Any) {
                    mRootView.wantResult((it as Number).toInt())
                }
            })
    }
    fun share(detail : LuckDetail) {
        // If no user is stored, the share path carries an empty invite code.
        val user = DataHelper.getDeviceData<UserInfo>(mAppManager.topActivity, "SP_UserInfo")
        ShareDialog.newInstance(ShareInfo(detail.product.id,"https://www.share.example/skip.html?goodsId=${detail.product.id}&type=9",detail.product.name,"Other",detail.product.name,arrayListOf<String>().apply { add(detail.product.coverPic) },"/pages/details/mocReward/treasureHunt?pId=${detail.product.id}&incode=${user?.inviteCode ?: ""}",detail.product.presentPrice.toString(), null, 11, false, true)).show(mRootView.getSupportFragmentManage(),"Share")
    }
    fun showBigImage(position: Int) {
        // Sends the tapped position, type 2, the cached detail, the sku list and the detail's
        // price, or 0.0 if there is no detail.
        ARouter.getInstance().build("/PAGE/product/bounty/sku").withInt("KEY_POSITION",position).withInt("KEY_TYPE",2).withObject("KEY_OBJECT",mLuckDetail).withObject("KEY_LIST",leftList).withDouble("KEY_ATTACH",mLuckDetail?.presentPrice?:0.0).navigation()
    }
    // Built lazily on first use. Each load sends pageNumber, pageSize and targetId, so targetId
    // must already be set.
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                mModel.oqRecord(HashMap<String,Any>().apply { this["pageNumber"]=pageNumber;this["pageSize"]=size;this["targetId"]=targetId!! }).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(
                    object : ErrorHandleSubscriber<List<RechargeRecord>>(mErrorHandler) {
                        override fun onNext(it: List<RechargeRecord>) {
                            // Only the first page clears the list. Later pages append to it.
                            if (isFirstPage()) recordList.clear()
                            recordList.addAll(it)
                            recordAdapter.notifyInserted(it.size)
                            // The view gets true when a page comes back shorter than pageSize, for
                            // example 4 rows when pageSize is 10.
                            mRootView.hideLoading(it.size < pageSize)
                            // The pager is told it succeeded only when at least one row arrived.
                            page.finishLoad(it.isNotEmpty())
                        }
                        // On error, the pager and the view are both closed out before the default
                        // handler runs.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }
                        // When the stream completes, finishLoad and hideLoading(false) run again
                        // after onNext.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            mRootView.hideLoading(false)
                        }
                    }
                )
            }
        }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With no id yet, only the loading indicator is stopped.
        if(targetId==null) {
            mRootView.hideLoading(false)
            return
        }
        targetId?.let {
            luckDetail(false)
            page.loadPage(true)
        }
    }
    // Load-more is ignored until init has set an id.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        targetId?.let { page.loadPage(false) }
    }
}
