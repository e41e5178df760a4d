/*
 * Takes the user info fetched by updateMoney and writes its money, after removeZero, into the
 * detail activity's shang_yue view. The activity and error handler are passed on to
 * ProgressSubscriber, and super.onNext runs first.
 */
package com.dralania.mokeng.module.shang

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView2
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ShangDetailMoneySubscriber(private val detailActivity: ShangDetailActivity, activity: AppCompatActivity?, errorHandler: RxErrorHandler?)
    : ProgressSubscriber<UserInfo>(activity, errorHandler) {
    override fun onNext(t: UserInfo) {
        super.onNext(t)
        detailActivity.findViewById<FontTextView2>(R.id.shang_yue).text = t.money.toString().removeZero()
    }
}
