/*
 * Trade prompt that shows a buyer's name, offered coins and offered products from a
 * TradingBuyerInfo, and on confirm calls agreeTrans with the buyer's id on
 * TradingHomeDetailActivity. The buyer info travels through the arguments under KEY_OBJECT and is
 * read into product in onCreate, and a missing value dismisses the sheet. onViewCreated fills the
 * views, appends the offered products to mList and binds mAdapter, which wraps that same list, to
 * the recycler. The header back area, cancel and submit all close the sheet.
 */
package com.dralania.mokeng.module.trading.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.shape.view.ShapeTextView
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.trading.TradingHomeDetailActivity
import com.dralania.mokeng.module.trading.adapter.TradingProductAdapter
import com.dralania.mokeng.module.trading.bean.TradingBuyerInfo

class TradingConfirmDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreate from the arguments; being lateinit, reading it before that throws.
     */
    lateinit var product: TradingBuyerInfo

    companion object {
        fun newInstance(product: TradingBuyerInfo): TradingConfirmDialog {
            val dialog = TradingConfirmDialog()
            dialog.arguments = bundleOf("KEY_OBJECT" to product)
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give null; a value of another type throws
        // ClassCastException.
        val obj = arguments?.getSerializable("KEY_OBJECT") as TradingBuyerInfo?
        if (obj == null) {
            dismiss()
            return
        } else {
            product = obj
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.trading_dialog_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the bid preview, the header's left area stays visible and acts as another close
        // button.
        requireView().findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.header_title).text = "交易提示"
        requireView().findViewById<ShapeTextView>(R.id.trading_want_product_cancel).setOnClickListener {
            dismiss()
        }

        // agreeTrans runs only when the host is TradingHomeDetailActivity; the sheet is dismissed
        // whether or not it ran.
        requireView().findViewById<ShapeTextView>(R.id.trading_want_product_submit).setOnClickListener {
            (activity as? TradingHomeDetailActivity)?.agreeTrans(product.id)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.trading_dialog_confirm_name).text = product.userName
        // Null or empty money hides the coin text; otherwise removeZero runs on it before the
        // currency label is appended.
        requireView().findViewById<TextView>(R.id.trading_dialog_confirm_coin).visibility = if (product.money.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.trading_dialog_confirm_coin).text = "${product.money?.removeZero()}欧气币"

        if (product.sellProList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.trading_dialog_confirm_recycler).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.trading_dialog_confirm_recycler).visibility = View.VISIBLE
            // Items are appended rather than replacing the list's contents, so mList shows
            // whatever it already held plus these products.
            mList.addAll(product.sellProList!!)
            requireView().findViewById<RecyclerView>(R.id.trading_dialog_confirm_recycler).layoutManager = LinearLayoutManager(requireContext(), LinearLayout.HORIZONTAL, false)
            // Adds 8dp of horizontal spacing between items, converted to pixels by dp2px.
            requireView().findViewById<RecyclerView>(R.id.trading_dialog_confirm_recycler).addItemDecoration(HorizontalSpacingItemDecoration(dp2px(8), false))
            // The layout manager is set on the recycler first, then bindToRecyclerView attaches
            // mAdapter to it.
            mAdapter.bindToRecyclerView(requireView().findViewById(R.id.trading_dialog_confirm_recycler))
        }
    }

    /**
     * Created lazily on first use in onViewCreated; mAdapter wraps this same list, so what is
     * added here is what the adapter displays.
     */
    private val mList: MutableList<MultiItemEntity> by lazy {
        mutableListOf<MultiItemEntity>()
    }

    private val mAdapter: TradingProductAdapter by lazy {
        TradingProductAdapter(mList)
    }

    /**
     * The dialog window exists by onResume, so the white60 background replaces the theme
     * background each time the sheet resumes.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            setBackgroundDrawableResource(R.color.white60)
        }
    }
}
