/*
 * Dialog fragment listing the discounts of one CouponAmount. newInstance stores the object in the
 * arguments bundle, onCreate reads it back and dismisses when it is missing, and onViewCreated
 * wires the close button and fills the list through ReduceDetailAdapter.
 */
package com.dralania.mokeng.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CouponAmount

/**
 * 优惠明细
 */
class ReduceDetailDialog : DialogFragment() {
    private var couponAmount : CouponAmount? = null

    companion object {
        @JvmStatic
        fun newInstance(couponAmount: CouponAmount?) =
            ReduceDetailDialog().apply {
                // onCreate reads the object back under this key. Keeping it in the arguments
                // rather than a field lets it survive fragment recreation.
                arguments = bundleOf("KEY_OBJECT" to couponAmount)
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // getSerializable needs CouponAmount to be Serializable. A null result calls dismiss, but
        // the view may still be created, which is why onViewCreated checks again.
        couponAmount = arguments?.getSerializable("KEY_OBJECT") as CouponAmount?
        if (couponAmount == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_reduce_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.reduce_detail_close).setOnClickListener {
            dismiss()
        }
        // Skipped when no coupon data arrived, so only the close button works.
        couponAmount?.let {
            requireView().findViewById<RecyclerView>(R.id.reduce_detail_list).apply {
                layoutManager = LinearLayoutManager(this@ReduceDetailDialog.context)

                // bindToRecyclerView sets this adapter on the list, so no separate adapter
                // assignment is needed.
                ReduceDetailAdapter(it.discountInfo).bindToRecyclerView(requireView().findViewById(R.id.reduce_detail_list))
            }
        }
    }
}
