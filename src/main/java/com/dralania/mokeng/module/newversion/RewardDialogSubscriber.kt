/*
 * Once the request succeeds, this opens the reward dialog page with the fetched reward result,
 * after the base progress subscriber has handled the value.
 */
package com.dralania.mokeng.module.newversion

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class RewardDialogSubscriber(private val activity: MKLuckyListActivity, appCompatActivity: AppCompatActivity, rxErrorHandler: RxErrorHandler) :
    ProgressSubscriber<MoLiRewardResult>(appCompatActivity,rxErrorHandler) {
    override fun onNext(result: MoLiRewardResult) {
        super.onNext(result)
        // KEY_BOOLEAN is always true from this caller, and navigation uses the owner's activity
        // reference together with the login callback.
        ARouter.getInstance().build("/PAGE/product/bounty/dialog1/mk")
            .withObject("KEY_OBJECT", result)
            .withBoolean("KEY_BOOLEAN", true)
            .navigation(activity.activity, LoginNavigationCallbackImpl())
    }
}
