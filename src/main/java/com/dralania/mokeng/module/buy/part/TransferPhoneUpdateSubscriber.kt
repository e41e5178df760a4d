/*
 * Writes newPhone into remindMobile on the fragment's order detail once the update emits. It then
 * shows the update_success toast and drops focus from the order_detail_transfer_phone field.
 */
package com.dralania.mokeng.module.buy.part

import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Same as BookPhoneUpdateSubscriber, but this one clears focus from the transfer phone field.
 */
class TransferPhoneUpdateSubscriber(
    private val fragment: ODPartOrderFragment,
    private val newPhone: String?, activity: FragmentActivity, handler: RxErrorHandler
) : ProgressSubscriber<Boolean>(activity, handler) {
    override fun onNext(t: Boolean) {
        super.onNext(t)
        // The emitted Boolean is not read, so any emission stores newPhone. A null orderDetail
        // makes the !! throw before the toast.
        fragment.orderDetail!!.remindMobile = newPhone
        fragment.showToast(R.string.update_success)
        fragment.requireView().findViewById<EditText>(R.id.order_detail_transfer_phone).clearFocus()
    }
}
