/*
 * Drives a detail screen for one LuckDetail by holding its id, keeping the injected leftList of
 * SKUs in step with the latest load and telling the injected skuAdapter after each refill.
 * luckDetail has to run first, because only it sets targetId and every reload returns early
 * without one. Loads come from the Model, are bound to the view's lifecycle, and report back
 * through updateDetail, gogo and wantResult. tryOnceTime and showBigImage read leftList to open
 * routed pages, and share fetches a share string before it shows a ShareDialog.
 */
package com.dralania.mokeng.module.product.di

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * Also acts as the pull-to-refresh listener; the lateinit fields below are set by field injection,
 * so they are usable only after the component has injected this presenter.
 */
@ActivityScope
class BountyMKPresenter @Inject constructor(model: BountyMKContract.Model, rootView: BountyMKContract.View)
    : BasePresenter<BountyMKContract.Model, BountyMKContract.View>(model, rootView),
        OnRefreshListener {

    @Inject lateinit var mErrorHandler: RxErrorHandler
    @Inject lateinit var mAppManager: AppManager
    @Inject lateinit var skuAdapter: BountySkuAdapter
    /**
     * SKU list read by tryOnceTime and showBigImage; each detail load clears and refills it, never
     * appends.
     */
    @Inject lateinit var leftList: MutableList<LuckType>
    /**
     * Latest loaded detail; only its presentPrice is read here, by showBigImage, which uses 0.0
     * while this is null.
     */
    private var mLuckDetail: LuckDetail? = null

    /**
     * Set only by luckDetail; refreshLuckDetail, onceMore and onRefresh do nothing useful while it
     * is null.
     */
    private var targetId : String? = null

    /**
     * Seeds the presenter with a detail already in hand, with no network call.
     */
    fun luckDetail(luckDetail: LuckDetail) {
        targetId = luckDetail.id
        mLuckDetail = luckDetail
        // Replacing instead of merging keeps a second call from duplicating SKUs.
        leftList.clear()
        leftList.addAll(luckDetail.skuList)
        // Passes the new size to the adapter, e.g. 3 SKUs gives notifyInserted(3).
        skuAdapter.notifyInserted(luckDetail.skuList.size)
    }

    /**
     * Reloads the detail for targetId and refills leftList; refreshAll goes to updateDetail
     * unchanged and defaults to true, as used by onRefresh.
     */
    fun refreshLuckDetail(refreshAll: Boolean = true) {
        val id = targetId ?: return
        mModel.luckDetail(id)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                override fun onNext(t: LuckDetail) {
                    mLuckDetail = t
                    leftList.clear()
                    leftList.addAll(t.skuList)
                    skuAdapter.notifyInserted(t.skuList.size)
                    mRootView.updateDetail(t, refreshAll)
                }

                override fun onError(t: Throwable) {
                    when(t) {
                        is ServiceException -> {
                            // A ServiceException with code "401" shows its message, completes this
                            // subscriber and closes the screen without reaching the error handler;
                            // other codes and other errors fall through to super.onError.
                            if (t.code == "401") {
                                mRootView.showMessage(t.msg)
                                onComplete()
                                mRootView.killMyself()
                                return
                            }
                        }
                    }
                    super.onError(t)
                }
            })
    }

    /**
     * Reloads the detail without touching leftList or the adapter; gogo runs on success and on
     * failure, and a failure is not passed to the error handler.
     */
    fun onceMore() {
        val id = targetId ?: return
        mModel.luckDetail(id)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                override fun onNext(t: LuckDetail) {
                    mLuckDetail = t
                    mRootView.updateDetail(t, true)
                    mRootView.gogo()
                }

                override fun onError(t: Throwable) {
                    mRootView.gogo()
                }
            })
    }

    /**
     * Sends the request with type 0 and hands the returned Int to the view; errors go to the
     * shared handler.
     */
    fun addWant(targetId : String) {
        mModel.addWant(targetId, 0).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<Int>(mErrorHandler){
                override fun onNext(t: Int) {
                    mRootView.wantResult(t)
                }

            })
    }

    /**
     * Opens a routed reward dialog for one random SKU with no network call, then stores 1 under
     * "SP_MoLi_Anim". With an empty list, or sorts [4, 5] only, the filter leaves nothing and it
     * returns before navigating or writing the flag.
     */
    fun tryOnceTime() {
        if (leftList.isEmpty()) return
        // Pick a random SKU, leaving out sorts 4 and 5
        val data = leftList.filter { it.sort != 4 && it.sort != 5 }.takeIf { it.isNotEmpty() }?.random() ?: return
        // The reward result wraps just the picked SKU, with its three numeric fields set to 0.
        ARouter.getInstance()
            .build("/PAGE/product/bounty/dialog1/mk")
            .withObject(
                "KEY_OBJECT", MoLiRewardResult(
                    0, 0,
                    0, arrayListOf(
                        BlindBoxCongratulation(
                            data.skuProperties,
                            data.skuPicture,
                            data.id,
                            data.skuName,
                            data.sort
                        )
                    )
                )
            )
            .withBoolean("KEY_BOOLEAN", true)
            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        // Written as soon as navigation is started, not when the dialog closes.
        DataHelper.setIntergerSF(mAppManager.topActivity, "SP_MoLi_Anim", 1)
    }

    /**
     * Requests share text with type 26, then builds the dialog from it; requires a non-null
     * detail.id and a non-empty skuList whose first picture is non-null, plus a non-null name when
     * shareRule is null or empty.
     */
    fun share(detail: LuckDetail) {
        mModel.shareWord(detail.id!!, 26)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler){
                override fun onNext(string: String) {
                    super.onNext(string)
                    // The stored user may be null, giving an empty invite code and a false admin
                    // flag. When shareRule is null or empty both title fields use the name,
                    // otherwise shareText; the flag after the string is true only when the fetched
                    // text is non-empty.
                    val userInfo = DataHelper.getDeviceData(
                        mAppManager.topActivity,
                        "SP_UserInfo"
                    ) as UserInfo?
                    ShareDialog.newInstance(
                        ShareInfo(
                            detail.id,
                            "https://www.share-host.example/skip.html?goodsId=${detail.id}&type=9",
                            if (detail.shareRule.isNullOrEmpty()) detail.name!! else detail.shareText,
                            "Other",
                            if (detail.shareRule.isNullOrEmpty()) detail.name!! else detail.shareText,
                            arrayListOf(detail.skuList[0].skuPicture!!),
                            "/pages/details/mocReward/index?pId=${detail.id}&incode=${userInfo?.inviteCode?:""}",
                            detail.presentPrice.toString(),
                            string,
                            9,
                            string.isNotEmpty(),
                            true,
                            (userInfo?.admin?:0)>0
                        )
                    ).show(mRootView.getSupportFragmentManage(), "Share")
                }

            })
    }

    /**
     * With no targetId yet, only hideLoading(false) runs and nothing loads; otherwise a full
     * refresh runs.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (targetId == null) {
            mRootView.hideLoading(false)
            return
        }
        refreshLuckDetail()
    }

    /**
     * Opens the SKU image page at position with the whole leftList; position is not range-checked
     * here.
     */
    fun showBigImage(position: Int) {
        ARouter.getInstance()
            .build("/PAGE/product/bounty/sku")
            .withObject("KEY_LIST", leftList)
            .withInt("KEY_POSITION", position)
            .withDouble("KEY_ATTACH", this.mLuckDetail?.presentPrice?:0.0)
            .navigation()
    }
}
