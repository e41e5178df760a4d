/*
 * Bottom sheet that lists the user's orders for one product and lets exactly one be picked. On
 * confirm it opens the transfer page for that order, or explains with a toast why it cannot.
 * newInstance packs the arguments into a Bundle, onCreate reads them back under the same keys, and
 * onViewCreated wires the confirm button and the list. Selection lives in each OrderDetail's
 * isSelected flag: the item click handler writes it, UserCenterProductSellAdapter draws it, and
 * the confirm handler reads it.
 */
package com.dralania.mokeng.module.usercenter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.data.entity.newversion.UserCenterProductProto
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.constant.OrderState

class UserCenterProductDialog : BottomSheetDialogFragment() {

    /**
     * Held so the item click handler can redraw every row after the selection moves.
     */
    private var mAdapter: UserCenterProductSellAdapter? = null
    /**
     * The same list instance is handed to the adapter, so isSelected changes made here are what
     * the adapter draws.
     */
    private var mList: MutableList<OrderDetail>? = null
    private var productName: String? = null
    private var proto: UserCenterProductProto? = null

    companion object {
        /**
         * The keys must match those read in onCreate; orderList has to be Serializable, because
         * bundleOf stores a List only in that form and onCreate reads it back with
         * getSerializable.
         */
        fun newInstance(orderList: List<OrderDetail>, proto: UserCenterProductProto?, productName: String?) =
            UserCenterProductDialog().apply {
                arguments = bundleOf(
                            "KEY_LIST" to orderList,
                            "KEY_OBJECT" to proto,
                            "KEY_NAME" to productName
                )
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
            = FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mList = arguments?.getSerializable("KEY_LIST") as MutableList<OrderDetail>?
        proto = arguments?.getSerializable("KEY_OBJECT") as UserCenterProductProto?
        productName = arguments?.getString("KEY_NAME")
        // With no orders there is nothing to choose, so the sheet closes at once.
        if (mList.isNullOrEmpty()) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.user_center_product_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Acts on the first selected order only, and the item click handler keeps at most one
        // selected; with none selected the loop ends and the select_sale_product toast asks for a
        // choice.
        requireView().findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            mList?.forEach {
                if (it.isSelected) {
                    when (it.state) {
                        // These two states pass the whole order to the transfer page under
                        // KEY_OBJECT and close the sheet.
                        OrderState.STATE_EARNEST_MONEY, OrderState.STATE_SUPPLEMENT -> {
                            ARouter.getInstance().build("/PAGE/product/new/transfer")
                                .withObject(
                                    "KEY_OBJECT",
                                    it
                                )
                                .navigation(activity, LoginNavigationCallbackImpl())
                            dismiss()
                        }
                        OrderState.STATE_WAIT_DEPOSIT -> {
                            showToast(R.string.publish_after_deposited)
                        }
                        // An order in the depositing state is sent as a DepositInfo under
                        // KEY_OTHER instead; a null product name becomes an empty string.
                        OrderState.STATE_DEPOSIT_ING -> {
                            ARouter.getInstance().build("/PAGE/product/new/transfer")
                                .withObject(
                                    "KEY_OTHER",
                                    DepositInfo(
                                        orderId = it.id,
                                        number = it.orderCode,
                                        touristName = it.getpName() ?: "",
                                        sku = it.skuProperties,
                                        coverPic = it.coverPic,
                                        money = it.orderMoney,
                                        transRate = it.transRate
                                    )
                                )
                                .navigation(activity, LoginNavigationCallbackImpl())
                            dismiss()
                        }
                        else -> {
                            // Any other state leaves the sheet open and shows a toast.
                            showToast(R.string.order_can_not_sale)
                        }
                    }
                    // Leaving the lambda here also skips the no-selection toast below.
                    return@setOnClickListener
                }
            }
            showToast(R.string.select_sale_product)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(activity)
            mAdapter =
                UserCenterProductSellAdapter(
                    mList!!
                )
            mAdapter?.bindToRecyclerView(this)
            mAdapter?.setOnItemClickListener { _, _, position ->
                mList?.run {
                    // Orders with reserveCard == 1, which the adapter draws under a shade, cannot
                    // be picked, and the earlier selection stays as it was.
                    if (get(position).reserveCard == 1) {
                        showToast(R.string.book_card_deliveryed_order_cannot_trans)
                        return@setOnItemClickListener
                    }
                    // Single choice: tapping position 2 of four rows sets isSelected true only at
                    // index 2 and false at 0, 1 and 3, then the full redraw moves the check mark.
                    this.forEachIndexed { index, orderDetail ->
                        orderDetail.isSelected = position == index
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
