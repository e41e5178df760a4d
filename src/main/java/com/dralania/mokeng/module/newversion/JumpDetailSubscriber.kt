/*
 * Takes the fetched luck detail and opens the bounty order page with it, passing along the times
 * count given to the constructor. Navigation runs through the login navigation callback.
 */
package com.dralania.mokeng.module.newversion

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class JumpDetailSubscriber(
    private val times: Int,
    private val owner: MKLuckyListActivity,
    appCompatActivity: AppCompatActivity,
    rxErrorHandler: RxErrorHandler
) :
    ProgressSubscriber<LuckDetail>(appCompatActivity, rxErrorHandler) {
    override fun onNext(detail: LuckDetail) {
        super.onNext(detail)
        // KEY_TYPE is fixed at 1 here, KEY_ATTACH carries times, and KEY_OBJECT carries the detail
        // received from the request.
        ARouter.getInstance().build("/PAGE/product/bounty/order")
            .withInt("KEY_ATTACH", times)
            .withObject("KEY_OBJECT", detail)
            .withInt("KEY_TYPE", 1)
            .navigation(owner.activity, LoginNavigationCallbackImpl())
    }
}
