/*
 * Presenter for a bounty product screen. It loads a product's luck detail through the model, using
 * the id passed to init, and both refresh and onceMore reload that same id. Results go to separate
 * observer classes, which receive this presenter and reach the view through the view property.
 * Other methods add the product to a want list, build a one-item reward result from the injected
 * sku list and open a dialog with it, share to a WeChat mini program, and open an image page. init
 * must run first, because every reload is skipped while targetId is null.
 */
package com.dralania.mokeng.module.product.di

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import javax.inject.Inject

@ActivityScope
class BountyMK1Presenter @Inject
/**
 * Dagger supplies the model and view through this constructor and fills the lateinit fields below
 * by field injection afterwards, so those fields must not be read from the constructor.
 */
constructor(model: BountyMK1Contract.Model, rootView: BountyMK1Contract.View) :
        BasePresenter<BountyMK1Contract.Model, BountyMK1Contract.View>(model, rootView), OnRefreshListener {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var leftList: List<@JvmSuppressWildcards LuckType>

    // Read by showBigImage, which sends a null object and a price of 0.0 while this is still null.
    internal var mLuckDetail: LuckDetail? = null
    @Inject
    lateinit var skuAdapter: BountySku1Adapter

    // Set only by init, and read by luckDetail, onceMore and onRefresh.
    private var targetId: String? = null

    // The view, for LuckDetailObserver and OnceMoreObserver
    internal val view: BountyMK1Contract.View get() = mRootView

    fun init(pId: String, fragment: Boolean = false) {
        this.targetId = pId
        // The fragment flag is handed to LuckDetailObserver; onRefresh always passes false here.
        luckDetail(fragment)
    }

    private fun luckDetail(fragment: Boolean) {
        targetId?.let {
            // bindToLifecycle ties the subscription to the view's lifecycle, so the request does
            // not outlive the screen.
            mModel.luckDetail(it)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(LuckDetailObserver(mErrorHandler, this, fragment))
        }
    }

    fun onceMore() {
        targetId?.let {
            mModel.luckDetail(it)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(OnceMoreObserver(mErrorHandler, this))
        }
    }

    fun addWant(targetId: String) {
        // The second argument is always 0 here, and the Int result is passed to the view
        // unchanged.
        mModel.addWant(targetId, 0)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<Int>(mErrorHandler) {
                    override fun onNext(result: Int) {
                        mRootView.wantResult(result)
                    }
                })
    }

    // Picks a random sku whose sort is neither 4 nor 5 and shows it in the reward dialog
    @Throws(Throwable::class)
    fun tryOnceTime() {
        if (leftList.isEmpty()) return
        // For example, sorts 1, 4, 5 and 2 leave the entries with sort 1 and 2, and random then
        // picks one of those two.
        val filter = leftList.filter {
            it.sort != 4 && it.sort != 5
        }
        // When every entry has sort 4 or 5 there is nothing to draw from either, and it returns
        // the same way.
        if (filter.isEmpty()) return
        val type = filter.random()
        val congratulationList = ArrayList<BlindBoxCongratulation>()
        congratulationList.add(BlindBoxCongratulation(type.skuProperties, type.skuPicture, type.id, type.skuName, type.sort))
        // The reward list holds exactly that one entry, and the three numeric fields are all 0.
        val result = MoLiRewardResult(0, 0, 0, congratulationList)
        ARouter.getInstance()
                .build("/PAGE/product/bounty/dialog1/mk")
                .withObject("KEY_OBJECT", result)
                .withBoolean("KEY_BOOLEAN", true)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        // Stores 1 under this shared preferences key once navigation has been started.
        DataHelper.setIntergerSF(mAppManager.topActivity, "SP_MoLi_Anim", 1)
    }

    fun share(detail: LuckDetail) {
        // With no stored user the invite code becomes an empty string, and a null product name
        // becomes an empty title.
        val userInfo = DataHelper.getDeviceData(mAppManager.topActivity, "SP_UserInfo") as UserInfo?
        WeiXinHelper.shareToMiniWX(mAppManager.topActivity!!, "/pages/index/detail?pId=${detail.id}&type=9&incode=${userInfo?.inviteCode ?: ""}", detail.name
                ?: "", "https://www.share-host.example/skip.html?goodsId=${detail.id}&type=9", detail.coverPic, "Other", true)
    }

    fun showBigImage(position: Int) {
        ARouter.getInstance()
                .build("/PAGE/product/bounty/sku")
                .withInt("KEY_POSITION", position)
                .withInt("KEY_TYPE", 0)
                .withObject("KEY_OBJECT", mLuckDetail)
                .withObject("KEY_LIST", leftList)
                .withDouble("KEY_ATTACH", mLuckDetail?.presentPrice ?: 0.0)
                .navigation()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Without an id there is nothing to load, so the loading indicator is only hidden.
        if (targetId == null) {
            mRootView.hideLoading(false)
        } else {
            targetId?.let {
                luckDetail(false)
            }
        }
    }
}
