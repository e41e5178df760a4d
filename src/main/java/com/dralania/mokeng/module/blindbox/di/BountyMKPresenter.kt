/*
 * Drives the bounty card screen: init stores the product id and loads its detail, which refills
 * the shared SKU and category lists, notifies their adapters and updates the view. Later calls
 * build on that state: onceMore reloads the stored id and triggers the flip, typeFilter swaps in a
 * filtered SKU list, tryOnceTime opens a reward dialog for a random SKU, and addWant and share
 * send requests whose results go back to the view. Each subscription is bound to the view's
 * lifecycle.
 */
package com.dralania.mokeng.module.blindbox.di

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
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 悬赏商品详情界面
 */
@ActivityScope
class BountyMKPresenter @Inject constructor(model: BountyMKContract.Model, rootView: BountyMKContract.View) : BasePresenter<BountyMKContract.Model, BountyMKContract.View>(model, rootView) {

    /**
     * Passed to each subscriber here; errors reach it unless an override skips super.onError.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    /**
     * Supplies the current top activity for navigation, stored preferences and the share dialog's
     * progress.
     */
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * Backed by the same scoped list as leftList, so changes to leftList show once the adapter is
     * notified.
     */
    @Inject
    lateinit var skuAdapter: BountyCardAdapter

    @Inject
    lateinit var leftList: MutableList<LuckType>

    @Inject
    lateinit var typeAdapter: MoliTypeAdapter

    @Inject
    lateinit var typeList: MutableList<AuctionProductType>

    /**
     * Product id set by init; luckDetail and onceMore do nothing while it is null.
     */
    private var targetId: String? = null
    private var mLuckDetail: LuckDetail? = null


    /**
     * Must run before onceMore, which reads the id stored here; fragment is only forwarded to
     * updateDetail.
     */
    fun init(pId: String, fragment: Boolean = false) {
        targetId = pId
        luckDetail(fragment)
    }

    /**
     * 通过 pId 获取 商品sku详情(抽中卡牌)
     */
    private fun luckDetail(fragment: Boolean) {
        if (null != targetId) {
            mModel.luckDetail(targetId!!)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                        override fun onNext(detail: LuckDetail) {
                            mLuckDetail = detail
                            //SKU全部列表
                            leftList.clear()
                            // Together with the clear above, this replaces the contents, so
                            // repeated loads keep a single copy of each SKU.
                            leftList.addAll(detail.skuList)
                            // notifyInserted gets the new size; since the list was cleared first,
                            // that is the whole list, e.g. 3 SKUs gives 3.
                            notifyInserted(skuAdapter, detail.skuList.size)
                            //分类列表
                            typeList.clear()
                            typeList.addAll(detail.cardTypeList)
                            notifyInserted(typeAdapter, detail.cardTypeList.size)
                            //ui
                            mRootView.updateDetail(detail, fragment)
                        }

                        override fun onError(t: Throwable) {
                            // A ServiceException with code "401" shows its message, signals
                            // completion instead of passing the error to mErrorHandler, and closes
                            // the screen; every other error goes to mErrorHandler.
                            if (t is ServiceException && t.code == "401") {
                                mRootView.showMessage(t.msg)
                                super.onComplete()
                                mRootView.killMyself()
                            } else {
                                super.onError(t)
                            }
                        }
                    })
        }
    }

    /**
     * Replaces the SKU list with the cards returned for the given query and redraws the whole
     * adapter; typeList and the stored detail stay as they were. On error the list is left
     * untouched, because it is only cleared in onNext.
     */
    fun typeFilter(map: Map<String, Any>) {
        mModel.cardList(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<List<LuckType>>(mErrorHandler) {
                    override fun onNext(t: List<LuckType>) {
                        leftList.clear()
                        leftList.addAll(t)
                        skuAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Reloads the stored id without refilling either list and always passes true as the fragment
     * flag; on success gogo runs after updateDetail, so the new detail is in place before the
     * flip.
     */
    fun onceMore() {
        targetId?.let {
            mModel.luckDetail(it)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<LuckDetail>(mErrorHandler) {
                        override fun onNext(detail: LuckDetail) {
                            mLuckDetail = detail
                            mRootView.updateDetail(detail, true)
                            mRootView.gogo()    //翻转
                        }

                        // The error goes to mErrorHandler, then the flip runs with the detail
                        // already shown, so the view carries on.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            mRootView.gogo()    //翻转
                        }
                    })
        }
    }

    /**
     * Sends the want request with type 0 for the given id, which need not be the stored one, and
     * forwards the returned Int to wantResult.
     */
    fun addWant(targetId: String) {
        mModel.addWant(targetId, 0)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<Int>(mErrorHandler) {
                    override fun onNext(result: Int) {
                        mRootView.wantResult(result)
                    }
                })
    }

    fun tryOnceTime() {
        if (leftList.isNullOrEmpty()) return
        // sort 4 和 5 的卡不参与随机
        val type = leftList.filter { it.sort != 4 && it.sort != 5 }.randomOrNull() ?: return
        // The dialog gets a reward result holding one congratulation built from the picked SKU's
        // properties, picture, id, name and sort, with the boolean extra set to true.
        ARouter.getInstance().build("/PAGE/product/bounty/dialog1/mk")
                .withObject("KEY_OBJECT", MoLiRewardResult(0, 0, 0, arrayListOf(BlindBoxCongratulation(type.skuProperties, type.skuPicture, type.id, type.skuName, type.sort))))
                .withBoolean("KEY_BOOLEAN", true)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        // Stores 1 under SP_MoLi_Anim right after navigation is started, whatever the navigation
        // callback later reports.
        DataHelper.setIntergerSF(mAppManager.topActivity, "SP_MoLi_Anim", 1)
    }

    /**
     * detail.id must be non-null, since !! throws before any request is made.
     */
    fun share(detail: LuckDetail) {
        mModel.shareWord(detail.id!!, 26)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler) {
                    // Title and description fall back to the name when shareRule is null or empty
                    // and use shareText otherwise; the first SKU must exist and have a picture,
                    // and the share-text flag is true only when the returned text is non-empty.
                    override fun onNext(string: String) {
                        super.onNext(string)
                        // With no stored user info the invite code is empty and the admin flag is
                        // false.
                        val myInfo = DataHelper.getDeviceData(mAppManager.topActivity, "SP_UserInfo") as UserInfo?
                        ShareDialog
                                .newInstance(
                                        ShareInfo(
                                                detail.id,
                                                "https://www.share-site.example/skip.html?goodsId=${detail.id}&type=9",
                                                if (detail.shareRule.isNullOrEmpty()) detail.name!! else detail.shareText,
                                                "Other",
                                                if (detail.shareRule.isNullOrEmpty()) detail.name!! else detail.shareText,
                                                arrayListOf(detail.skuList[0].skuPicture!!),
                                                "/pages/details/mocReward/index?pId=${detail.id}&incode=${myInfo?.inviteCode ?: ""}",
                                                "${detail.presentPrice}",
                                                string,
                                                9,
                                                string.isNotEmpty(),
                                                true,
                                                (myInfo?.admin ?: 0) > 0
                                        )
                                )
                                .show(mRootView.getSupportFragmentManage(), "Share")
                    }
                })
    }

}
