/*
 * Reacts to a successful reminder-phone update. After the base onNext it stores newPhone as
 * remindMobile on the fragment's order detail, whatever Boolean arrives. It then toasts
 * update_success and clears focus from the order_detail_book_text4_value field.
 */
package com.dralania.mokeng.module.buy.part

import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class BookPhoneUpdateSubscriber(
    private val fragment: ODPartOrderFragment, private val newPhone: String?,
    activity: FragmentActivity, handler: RxErrorHandler
) : ProgressSubscriber<Boolean>(activity, handler) {
    override fun onNext(t: Boolean) {
        super.onNext(t)
        fragment.orderDetail!!.remindMobile = newPhone
        fragment.showToast(R.string.update_success)
        fragment.requireView().findViewById<EditText>(R.id.order_detail_book_text4_value).clearFocus()
    }
}
