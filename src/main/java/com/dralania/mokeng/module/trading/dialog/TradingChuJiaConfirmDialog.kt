/*
 * Bid preview that shows the current user's avatar and nickname with the coin amount and products
 * of a TradingResult, and on confirm returns that object to TradingMyProductActivity as its
 * result. newInstance puts the product in the arguments under KEY_OBJECT, onCreate reads it back
 * into product, and onViewCreated fills the views from it. The user comes from device data stored
 * under SP_UserInfo. Confirm sets RESULT_OK with the product and finishes the host activity, while
 * cancel only closes the sheet.
 */
package com.dralania.mokeng.module.trading.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.trading.TradingMyProductActivity
import com.dralania.mokeng.module.trading.adapter.TradingProductAdapter
import com.dralania.mokeng.module.trading.bean.TradingResult
import java.io.Serializable

class TradingChuJiaConfirmDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreate from the arguments; being lateinit, reading it before that throws.
     */
    lateinit var product: TradingResult

    companion object {
        fun newInstance(product: TradingResult): TradingChuJiaConfirmDialog {
            val dialog = TradingChuJiaConfirmDialog()
            // Keeping the product in the arguments bundle lets it survive fragment recreation,
            // which a constructor parameter would not.
            dialog.arguments = bundleOf("KEY_OBJECT" to product)
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give null and the sheet is dismissed; a value of
        // another type throws ClassCastException.
        val obj = arguments?.getSerializable("KEY_OBJECT") as TradingResult?
        if (obj == null) {
            dismiss()
            return
        } else {
            product = obj
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.trading_dialog_confirm_chujia, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header's left area is hidden here, so only the cancel and submit buttons close the
        // sheet.
        requireView().findViewById<LinearLayout>(R.id.header_left).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.header_title).text = "出价预览"
        requireView().findViewById<ShapeTextView>(R.id.trading_want_product_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ShapeTextView>(R.id.trading_want_product_submit).setOnClickListener {
            // Only a TradingMyProductActivity host gets the result; with any other host the click
            // returns early and the sheet stays open.
            val act = activity as? TradingMyProductActivity ?: return@setOnClickListener
            // The activity's own launching intent is reused as the result data, so its existing
            // extras travel back with the product under KEY_OBJECT.
            act.intent.putExtra("KEY_OBJECT", product)
            act.setResult(Activity.RESULT_OK, act.intent)
            act.finish()
            dismiss()
        }

        // Unchecked cast: the value stored under SP_UserInfo must be a UserInfo.
        val user = DataHelper.getDeviceData(view.context, "SP_UserInfo") as UserInfo
        Glide.with(view.context).load(user.avatar).circleCrop().into(requireView().findViewById<ImageView>(R.id.trading_item_avatar))
        requireView().findViewById<TextView>(R.id.trading_item_name).text = user.nickName

        // Null or empty money hides the coin text; otherwise removeZero runs on it before the
        // currency label is appended.
        requireView().findViewById<TextView>(R.id.trading_item_coin).visibility = if (product.money.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.trading_item_coin).text = "${product.money?.removeZero()}欧气币"

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.trading_item_product_recycler)
        val productList = product.list
        if (productList.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayout.HORIZONTAL, false)
            // Checking itemDecorationCount keeps the 8dp spacing from stacking if the same
            // RecyclerView is set up again.
            if (recyclerView.itemDecorationCount == 0)
                recyclerView.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(8), false))
            // The products are copied into a MutableList of MultiItemEntity because the adapter
            // takes that type; list!! is reached only after the branch above has excluded null.
            val items: MutableList<MultiItemEntity> = mutableListOf()
            items.addAll(product.list!!)
            recyclerView.adapter = TradingProductAdapter(items)
        }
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
