/*
 * Lets the user pick one SKU of a wanted product from a list in a fixed-height bottom sheet. The
 * product arrives through the arguments bundle under "KEY_OBJECT", and its skuList is copied into
 * mList, which backs the adapter. A tap marks the matching SKU on the product itself, posts the
 * product on EventBus with the tag "WantProductA", and then closes the sheet and its hosting
 * activity.
 */
package com.dralania.mokeng.module.trading.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.shape.view.ShapeTextView
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.module.trading.adapter.TradingWantProductAdapter1
import com.dralania.mokeng.module.trading.bean.TradingWantProduct
import com.dralania.mokeng.module.trading.bean.TradingWantProductSku
import org.simple.eventbus.EventBus

class TradingWantProductDialog : BottomSheetDialogFragment() {
  /**
   * This is the adapter's data, filled from product.skuList in onViewCreated, so row position i
   * corresponds to mList[i].
   */
  private val mList: MutableList<TradingWantProductSku> by lazy { arrayListOf() }
  private val mAdapter: TradingWantProductAdapter1 by lazy { TradingWantProductAdapter1(mList) }
  lateinit var product: TradingWantProduct

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return FixHeightBottomSheetDialog(
      context!!, R.style.CustomBottomSheetDialogTheme
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing argument dismisses the sheet without assigning product, while an argument of
    // another type throws ClassCastException, because this is a plain cast and not as?.
    product = arguments?.getSerializable("KEY_OBJECT") as TradingWantProduct? ?: run {
      dismiss()
      return
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.trading_dialog_want_product, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<ShapeTextView>(R.id.trading_want_product_cancel)
      .setOnClickListener { dismiss() }
    mList.addAll(product.skuList)
    requireView().findViewById<RecyclerView>(R.id.trading_want_product_recycler).layoutManager =
      LinearLayoutManager(requireContext())
    mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.trading_want_product_recycler))
    mAdapter.setOnItemClickListener { _, _, i ->
      for (sku in product.skuList) {
        if (sku.id == mList[i].id) {
          sku.selected = true
        }
      }

      // Subscribers to "WantProductA" receive the whole product and find the choice through the
      // selected flags.
      EventBus.getDefault().post(product, "WantProductA")
      // The event is posted before the activity finishes; if activity is null, only the sheet is
      // dismissed.
      activity?.finish()
      dismiss()
    }
  }

  companion object {
    fun newInstance(product: TradingWantProduct): TradingWantProductDialog {
      return TradingWantProductDialog().apply {
        arguments = bundleOf("KEY_OBJECT" to product)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    dialog?.window?.setBackgroundDrawableResource(R.color.white60)
  }
}
