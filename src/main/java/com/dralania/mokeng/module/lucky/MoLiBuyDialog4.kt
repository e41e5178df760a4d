/*
 * Bottom sheet that shows a fixed confirmation message containing a count and closes when its OK
 * view is tapped. newInstance puts the count string into the arguments, onCreate reads it back,
 * and onViewCreated writes it into the message text.
 */
package com.dralania.mokeng.module.lucky

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog

class MoLiBuyDialog4 : BottomSheetDialogFragment() {

    /**
     * Kept as a String, so callers pass the text to show; "N" stands in when no argument was
     * given.
     */
    private var buyCounts:String = "N"

    companion object {
        fun newInstance(count:String): MoLiBuyDialog4 {
            return MoLiBuyDialog4().apply {
                arguments = bundleOf("KEY_OTHER" to count)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            FixHeightBottomSheetDialog(
                    context ?: throw NullPointerException(),
                    R.style.CustomBottomSheetDialogTheme
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to "N" when the arguments or the key are missing.
        buyCounts = arguments?.getString("KEY_OTHER") ?: "N"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moli_dialog_buy4,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.moli_zs_ok).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.moli_zs_text).text = "你已成功占得${buyCounts}个地块，请留意开奖通知"
    }

}
