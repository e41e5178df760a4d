/*
 * A frameless dialog that shows a withdrawal amount and an account, and on its confirm button asks
 * the host activity to go on through mobile(). newInstance stores both strings in the arguments
 * bundle. onViewCreated reads them back into fields and puts them on the views.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.widget.FontTextView

class WithdrawalDialog : DialogFragment() {
    private var money: String? = ""
    private var account: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_withdrawal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The amount travels under KEY_NAME and the account under KEY_ID, matching newInstance. If
        // the dialog has no arguments, both values become null.
        money = arguments?.getString("KEY_NAME")
        account = arguments?.getString("KEY_ID")
        requireView().findViewById<ImageView>(R.id.withdrawal_dialog_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView>(R.id.withdrawal_dialog_money).text = money
        requireView().findViewById<TextView>(R.id.withdrawal_dialog_account).text = account
        // This works only when the host is a WithdrawalActivity or a WithdrawalActivity1. Any
        // other host skips mobile(), and the dialog just closes.
        requireView().findViewById<TextView>(R.id.withdrawal_dialog_btn).setOnClickListener {
            (activity as? WithdrawalActivity)?.mobile()
            (activity as? WithdrawalActivity1)?.mobile()
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(money: String, account: String): WithdrawalDialog {
            return WithdrawalDialog().apply {
                arguments = bundleOf(
                        "KEY_NAME" to money,
                        "KEY_ID" to account
                )
            }
        }
    }

}
