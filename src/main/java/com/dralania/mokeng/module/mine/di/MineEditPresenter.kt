/*
 * Backs the profile edit screen. On create it reads the kept UserInfo from the shared cache and,
 * if one is there, reloads that user from the model and shows it. updateUserInfo sends changes,
 * stores the returned user through saveToken and shows it. editNameData fetches the rename terms
 * before routing onward. Each request is bound to the view's lifecycle and runs through a
 * ProgressSubscriber built on the current top activity and the injected error handler.
 */
package com.dralania.mokeng.module.mine.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.EditNameData
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.utils.ProgressSubscriber

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class MineEditPresenter @Inject constructor(model: MineEditContract.Model, rootView: MineEditContract.View) :
    BasePresenter<MineEditContract.Model, MineEditContract.View>(model, rootView) {
    @Inject lateinit var mErrorHandler: RxErrorHandler
    @Inject lateinit var mAppManager: AppManager
    /**
     * Shared cache whose kept UserInfo entry, keyed by IntelligentCache.getKeyOfKeep, seeds the
     * first load in onCreate.
     */
    @Inject lateinit var cache: Cache<String, Any>

    /**
     * Runs once the observed lifecycle reaches ON_CREATE. With no cached UserInfo nothing is
     * requested, and a cached user must carry a non-null id, as the !! requires.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.let { userInfo ->
            getUserInfo(userInfo.id!!)
        }
    }

    private fun getUserInfo(userId: String) {
        mModel.getUserInfo(userId)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<UserInfo>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(userInfo: UserInfo) {
                    super.onNext(userInfo)
                    mRootView.showUserInfo(userInfo)
                }
            })
    }

    fun updateUserInfo(map: Map<String, Any>) {
        mModel.updateUserInfo(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<UserInfo>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(userInfo: UserInfo) {
                    super.onNext(userInfo)
                    // The returned user is saved through saveToken on the top activity before the
                    // view refreshes; the save is skipped when no activity is on top.
                    mAppManager.topActivity?.saveToken(userInfo)
                    mRootView.showUserInfo(userInfo)
                }
            })
    }

    fun editNameData(name: String) {
        // Fetches the rename terms (free or the coin price), then opens the nick page with them for
        // a result with request code 6005, so the result handling must check that same code.
        mModel.editNameData()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<EditNameData>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(editData: EditNameData) {
                    super.onNext(editData)
                    // The current name and the fetched terms travel under KEY_NAME and KEY_OBJECT,
                    // so the nick page must read those same keys.
                    ARouter.getInstance().build("/PAGE/mine/edit/nick").withString("KEY_NAME", name).withObject("KEY_OBJECT", editData).navigation(mAppManager.topActivity,6005)
                }
            })
    }
}
