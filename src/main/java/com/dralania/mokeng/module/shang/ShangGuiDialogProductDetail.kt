/*
 * Bottom-sheet dialog that shows one BlindBoxCabinet passed in through its arguments. newInstance
 * stores the item under KEY_OBJECT, onCreate reads it back into luck, and onViewCreated fills in
 * the name, properties, price line and cover image. Its button opens the item through
 * PageUtils.jumpLuck with the item's pId and then closes the sheet.
 */
package com.dralania.mokeng.module.shang

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.PageUtils
import kotlinx.android.synthetic.main.widget_dialog_shang_gui_product.*

class ShangGuiDialogProductDetail : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(luck: BlindBoxCabinet): ShangGuiDialogProductDetail {
            return ShangGuiDialogProductDetail().apply {
                arguments = bundleOf("KEY_OBJECT" to luck)
            }
        }
    }


    lateinit var luck: BlindBoxCabinet

    // Uses FixHeightBottomSheetDialog with the custom theme in place of the default bottom-sheet
    // dialog.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the argument is missing or null, the sheet dismisses itself and returns before luck
        // is assigned.
        luck = arguments?.getSerializable("KEY_OBJECT") as BlindBoxCabinet? ?: run {
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_shang_gui_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shang_product_close.setOnClickListener { dismiss() }

        // Shrinks only the last character to 40 percent size; for a name of length 5, the span
        // covers index 4 up to 5.
        shang_product_type.text = SpannableString(luck.targetName).apply { setSpan(RelativeSizeSpan(0.4f), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

        shang_product_name.text = luck.skuProperties

        // orderMoney is turned into a string and passed through removeZero before the fixed prefix
        // and suffix are added.
        shang_product_desc.text = "市场价" + removeZero(luck.orderMoney.toString()) + "元"

        Glide.with(view.context).load(luck.coverPic).into(shang_product_image)

        shang_product_btn.setOnClickListener {

            // Navigation starts from the hosting activity before the sheet is dismissed.
            PageUtils.jumpLuck(activity, luck.getpId())

            dismiss()


        }

    }
}
