/*
 * Shows one trading product in a fixed-height bottom sheet: its name above a vertical column of
 * images. newInstance stores the product in the arguments bundle under "KEY_OBJECT", and onCreate
 * reads it back into product. onViewCreated then fills the inflated layout from it, so product has
 * to be assigned before the view is built.
 */
package com.dralania.mokeng.module.trading.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.module.trading.bean.TradingProductShow
import com.dralania.mokeng.widget.FontTextView

class TradingProductDialog : BottomSheetDialogFragment() {
  lateinit var product: TradingProductShow

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return FixHeightBottomSheetDialog(
      context!!, R.style.CustomBottomSheetDialogTheme
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the argument is missing or has another type, the sheet is dismissed and onCreate returns
    // without assigning product.
    product = arguments?.getSerializable("KEY_OBJECT") as? TradingProductShow ?: run {
      dismiss()
      return
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.trading_dialog_product_show, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<ShapeTextView>(R.id.trading_want_product_cancel)
      .setOnClickListener { dismiss() }
    requireView().findViewById<FontTextView>(R.id.product_name).text = product.name
    // Clears the container first so only this product's images are shown.
    requireView().findViewById<LinearLayout>(R.id.product_image_container).removeAllViews()
    // Each comma-separated entry becomes one image; for example "a.jpg,b.jpg" gives two views, and
    // an empty bannerPic still gives one entry, the empty string.
    for (pic in product.bannerPic.split(",")) {
      ImageView(requireActivity()).apply {
        layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
          // Sets 20 dp on the left, right and bottom and none on top, which leaves a 20 dp gap
          // between images.
          setMargins(dp2px(20), 0, dp2px(20), dp2px(20))
        }
        GlideArms.with(requireView().findViewById<LinearLayout>(R.id.product_image_container)).load(pic).into(this)
      }.also {
        requireView().findViewById<LinearLayout>(R.id.product_image_container).addView(it)
      }
    }
  }

  companion object {
    fun newInstance(product: TradingProductShow): TradingProductDialog {
      return TradingProductDialog().apply {
        arguments = bundleOf("KEY_OBJECT" to product)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Reapplies the white60 window background each time the dialog resumes.
    dialog?.window?.setBackgroundDrawableResource(R.color.white60)
  }
}
