/*
 * Handles a successful give-up of a seller-accepted order from the first bottom button: after the
 * base onNext, it reloads the order in the activity.
 */
package com.dralania.mokeng.module.mine

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class BuyDemandGiveUpSubscriber(val parent:BuyDemandHistoryActivity,activity: AppCompatActivity?, handler: RxErrorHandler?): ProgressSubscriber<Any>(activity, handler){
    override fun onNext(t: Any) {
        super.onNext(t)
        parent.refresh()
    }
}
