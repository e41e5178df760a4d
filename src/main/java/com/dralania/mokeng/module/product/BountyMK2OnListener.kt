/*
 * Sends the off-shelf request for activity.id on an IO thread and handles the answer on the main
 * thread, with a ProgressSubscriber tied to the activity's error handler.
 */
package com.dralania.mokeng.module.product

import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The owner's menu on BountyMK2Activity. Its one entry (position 0, "off shelf") takes the
 * listing off shelf, then closes the page.
 */
class BountyMK2OnListener(private val activity: BountyMK2Activity) : MenuDialog.OnListener {

    override fun onSelected(dialog: BaseDialog, position: Int, item: Any?) {
        // The menu is dismissed before the position check, so every entry closes it even when that
        // entry triggers nothing.
        dialog.dismiss()
        if (position != 0) return
        activity.repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .productOffShelves(activity.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressSubscriber<Any>(activity, activity.errorHandler) {
                // Runs only on a successful response. super.onNext goes first so the progress
                // subscriber finishes its own handling before the toast shows and the page closes;
                // on an error nothing here runs and the page stays open.
                override fun onNext(t: Any) {
                    super.onNext(t)
                    activity.showToast(activity.getString(R.string.off_shelf))
                    activity.finish()
                }
            })
    }
}
