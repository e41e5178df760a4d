/*
 * Handles the response to a diamond draw. On success it asks the activity to show the purchase
 * congratulation. On a ServiceException with code 407 it shows an insufficient-diamond dialog, and
 * the dialog's listener routes to the recharge page through the login navigation callback.
 */
package com.dralania.mokeng.module.newversion

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class DiamondDrawSubscriber(
    private val owner: MKLuckyListActivity,
    activity: AppCompatActivity,
    rxErrorHandler: RxErrorHandler
) :
    ProgressSubscriber<Any>(activity, rxErrorHandler) {
    override fun onNext(t: Any) {
        super.onNext(t)
        owner.getBuyCongratulation(BlindBoxEvent(1))
    }

    override fun onError(e: Throwable) {
        if (e is ServiceException) {
            if (e.code == "407") {
                //钻石余额不足;跳转到充值页面
                MessageDialog.Builder(owner.activity)
                    .setMessage(R.string.insufficient_diamond)
                    .setListener {
                        ARouter.getInstance().build("/PAGE/mine/diamond/recharge")
                            .navigation(
                                owner.activity,
                                LoginNavigationCallbackImpl()
                            )
                    }
                    .show()
                // Completing here replaces forwarding the error, so in the 407 case super.onError
                // and its default error handling are skipped, and the user sees only the recharge
                // dialog.
                super.onComplete()
                return
            }
        }
        // Any other error, including a ServiceException with another code, goes to the default
        // handling.
        super.onError(e)
    }
}
