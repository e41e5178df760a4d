/*
 * Takes the order fetched by refresh(), stores it as the activity's orderInfo and redraws with
 * updateUI, so later button clicks act on the new state.
 */
package com.dralania.mokeng.module.mine

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class BuyDemandRefreshSubscriber(val parent:BuyDemandHistoryActivity,activity: AppCompatActivity?, handler: RxErrorHandler?): ProgressSubscriber<BuyDemandOrder>(activity, handler){
    override fun onNext(t: BuyDemandOrder) {
        super.onNext(t)
        parent.orderInfo = t
        parent.updateUI()    }
}
