/*
 * Shows a bottom sheet with two caller-supplied strings and lets the user either close it or
 * confirm. `newInstance` puts both strings into the fragment arguments. `onViewCreated` reads them
 * back and binds them to the count and total views. Confirming calls `submit()` on the host
 * activity and then dismisses the sheet. Because of this, the dialog only works when shown from a
 * `BlindBoxTransPriceActivity`.
 */
package com.dralania.mokeng.module.blindbox

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.widget.FontTextView

class BlindBoxTransPriceDialog : BottomSheetDialogFragment() {

    companion object {

        const val KEY_NAME = "KEY_NAME"
        const val KEY_ID = "KEY_ID"

        /**
         * Keeping the values in `arguments` rather than constructor parameters lets the framework
         * restore them when it recreates the fragment. Note that `total` is stored under
         * `KEY_NAME` and `money` under `KEY_ID`.
         */
        @JvmStatic
        fun newInstance(total: String, money: String): BlindBoxTransPriceDialog {
            return BlindBoxTransPriceDialog().apply { arguments = bundleOf(KEY_NAME to total, KEY_ID to money) }
        }

    }

    private var total: String? = ""
    private var money: String? = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws immediately if the fragment is not attached to a context.
        return FixHeightBottomSheetDialog(context ?: throw NullPointerException(),R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_trans_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These are null if the dialog was created without `newInstance`, so the views below show
        // no text.
        total = arguments?.getString(KEY_NAME)
        money = arguments?.getString(KEY_ID)
        requireView().findViewById<ImageView>(R.id.trans_price_close).setOnClickListener {
            dismiss()
        }
        // The cast throws `ClassCastException` under any other host activity. `submit()` runs
        // before `dismiss()`, while the fragment is still attached.
        requireView().findViewById<TextView>(R.id.trans_price_btn).setOnClickListener {
            (activity as BlindBoxTransPriceActivity).submit()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.trans_price_count).apply {
            text = total
        }
        requireView().findViewById<FontTextView>(R.id.trans_price_total).apply {
            text = money
        }
    }

}
