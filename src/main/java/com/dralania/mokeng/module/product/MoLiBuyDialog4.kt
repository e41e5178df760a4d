/*
 * Bottom sheet that confirms a purchase. newInstance stores the count string in the arguments,
 * onCreate reads it back, and onViewCreated writes it into the message and makes the OK button
 * dismiss the sheet.
 */
package com.dralania.mokeng.module.product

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
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Shown as-is when no count argument was supplied.
     */
    private var buyCounts = "N"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buyCounts = arguments?.getString("KEY_OTHER") ?: "N"
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.moli_dialog_buy4, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.moli_zs_ok).setOnClickListener {
            dismiss()
        }
        // The count string is inserted unchanged into the message, so newInstance("3") shows 3.
        requireView().findViewById<TextView>(R.id.moli_zs_text).text =
            "你已成功占得${buyCounts}个地块，请留意开奖通知"
    }

    companion object {

        /**
         * Passing the count through arguments lets it survive the fragment being recreated, since
         * onCreate reads it again.
         */
        fun newInstance(count: String): MoLiBuyDialog4 {
            return MoLiBuyDialog4().apply {
                arguments = bundleOf(
                    "KEY_OTHER" to count
                )
            }
        }
    }
}
