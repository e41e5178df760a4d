/*
 * Applies a reloaded LuckDetail to the activity: it swaps mDetail, redraws the counters and
 * buttons through updateUI, then refills the existing mList in place and notifies mAdapter so the
 * SKU grid shows the new skuList.
 */
package com.dralania.mokeng.module.shang

import androidx.appcompat.app.AppCompatActivity
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ShangDetailUpdateSubscriber(private val detailActivity: ShangDetailActivity, activity: AppCompatActivity?, errorHandler: RxErrorHandler?)
    : ProgressSubscriber<LuckDetail>(activity, errorHandler) {
    override fun onNext(t: LuckDetail) {
        super.onNext(t)
        detailActivity.mDetail = t
        detailActivity.updateUI()
        detailActivity.mList.clear()
        detailActivity.mList.addAll(detailActivity.mDetail.skuList)
        detailActivity.mAdapter.notifyDataSetChanged()
    }
}
