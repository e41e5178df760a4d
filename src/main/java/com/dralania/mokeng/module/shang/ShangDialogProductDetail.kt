/*
 * Shows one LuckType prize in a bottom sheet: its SKU name with the last character shrunk, its
 * properties, a price-and-odds line, and its picture. newInstance stores the object as a
 * Serializable under "KEY_OBJECT", onCreate restores it into luck, and onViewCreated fills every
 * view from it once. Apart from the close button, the sheet has no interaction.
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
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import kotlinx.android.synthetic.main.widget_dialog_shang_product.view.*

class ShangDialogProductDetail: BottomSheetDialogFragment() {

    companion object {
        fun newInstance(luck: LuckType) = ShangDialogProductDetail().apply {
            arguments = bundleOf("KEY_OBJECT" to luck)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(),
            R.style.CustomBottomSheetDialogTheme)
    }

    // Set only in onCreate; onViewCreated reads it, so it relies on that call order.
    lateinit var luck: LuckType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast sends a missing argument to the elvis branch, which dismisses the
        // sheet instead of going on without data.
        luck = arguments?.getSerializable("KEY_OBJECT") as LuckType? ?: run {
            this.dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_shang_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().shang_product_close.setOnClickListener {
            this@ShangDialogProductDetail.dismiss()
        }

        requireView().shang_product_type.run {
            val ssb = SpannableString(luck.skuName)
            // The span covers only the final character and draws it at 40% of normal size; for a
            // five-character name it spans index 4 to 5.
            ssb.setSpan(RelativeSizeSpan(0.4f), ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = ssb
        }
        requireView().shang_product_name.text = luck.skuProperties
        requireView().shang_product_desc.apply {
            // Hidden only when drawRate and marketPrice are both null or empty. With drawRate "5%"
            // and no marketPrice the text is "获得概率为5%"; when both are present they are joined by
            // two spaces, price first.
            visibility = if (!luck.drawRate.isNullOrEmpty() || !luck.marketPrice.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = if (luck.drawRate.isNullOrEmpty() || luck.marketPrice.isNullOrEmpty()) {
                if (luck.drawRate.isNullOrEmpty())
                    "市场价${removeZero(luck.marketPrice.toString())}元"
                else "获得概率为${luck.drawRate}"
            } else {
                "市场价${removeZero(luck.marketPrice.toString())}元  获得概率为${luck.drawRate}"
            }
        }
        // Glide loads the picture asynchronously and ties the request to the view's context.
        Glide.with(view.context).load(luck.skuPicture).into(requireView().shang_product_image)


    }


}
