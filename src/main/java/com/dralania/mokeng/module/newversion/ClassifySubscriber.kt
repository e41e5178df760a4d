/*
 * Progress subscriber that replaces the activity's category list with each emitted batch and tells
 * the type adapter how many rows were inserted.
 */
package com.dralania.mokeng.module.newversion

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ClassifySubscriber(
    private val activity: MKLuckyListActivity,
    appCompatActivity: AppCompatActivity,
    rxErrorHandler: RxErrorHandler
) :
    ProgressSubscriber<List<AuctionProductType>>(appCompatActivity, rxErrorHandler) {
    override fun onNext(info: List<AuctionProductType>) {
        super.onNext(info)
        // Clearing first makes each emission a full replacement, so repeated loads do not pile up
        // duplicates.
        activity.typeList.clear()
        activity.typeList.addAll(info)
        activity.typeAdapter.notifyInserted(info.size)
    }
}
