/*
 * Reacts to a successful give-up request from the cancel button by letting the base subscriber run
 * first and then reloading the order in the activity.
 */
package com.dralania.mokeng.module.mine

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class BuyDemandCancelSubscriber(val parent:BuyDemandHistoryActivity,activity: AppCompatActivity?, handler: RxErrorHandler?): ProgressSubscriber<Any>(activity, handler){
    override fun onNext(t: Any) {
        super.onNext(t)
        parent.refresh()
    }
}
