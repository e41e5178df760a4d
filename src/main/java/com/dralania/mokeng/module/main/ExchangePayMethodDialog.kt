/*
 * Shows a bottom sheet with two payment rows, ids 0 and 1, and reports which one is tapped through
 * a callback. newInstance sets `current` and the callback before the sheet is shown; a sheet
 * created without a callback dismisses itself in onCreate. The icons first mark the row whose id
 * equals `current`. The first row tap swaps the two icons at once, then after 100 ms hands the
 * row's id to the callback and closes the sheet. The `picked` flag makes sure only that first tap
 * is acted on.
 */
package com.dralania.mokeng.module.main

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog

class ExchangePayMethodDialog : BottomSheetDialogFragment() {

    /**
     * 0 marks the order_pay_ali row as selected and 1 marks the order_pay_wechat row; any other
     * value leaves both rows unselected.
     */
    var current = 0
    private var callback: ((id: Int) -> Unit)? = null
    /**
     * Set by the first row tap and never cleared, so taps during the 100 ms delay are ignored and
     * the callback runs at most once per instance.
     */
    private var picked = false


    companion object {
        /**
         * Both values are stored in plain fields, not the arguments bundle, so a re-created
         * fragment does not get them back. That is why onCreate checks the callback.
         */
        fun newInstance(
                current: Int,
                callback: (id: Int) -> Unit
        ): ExchangePayMethodDialog = ExchangePayMethodDialog().apply { this.current = current; this.callback = callback }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system re-creates (rotation, process restore) has lost its caller's callback,
        // so it closes rather than take a pick nobody receives.
        if (callback == null) dismiss()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_exchange_paymethod, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial icons follow `current`: for example, current = 1 loads the selected icon into
        // order_pay_wechat and the unselected one into order_pay_ali.
        GlideArms.with(view.context).load(
                if (current == 0) R.mipmap.ic_select_box_circle_sel
                else R.mipmap.ic_select_box_circle_nor
        ).into(this.view!!.findViewById<ImageView>(R.id.order_pay_ali))
        GlideArms.with(view.context).load(
                if (current == 1) R.mipmap.ic_select_box_circle_sel
                else R.mipmap.ic_select_box_circle_nor
        ).into(this.view!!.findViewById<ImageView>(R.id.order_pay_wechat))
        // Cancel closes the sheet without invoking the callback.
        this.view!!.findViewById<TextView>(R.id.product_pay_cancel).setOnClickListener {
            dismiss()
        }
        this.view!!.findViewById<RelativeLayout>(R.id.order_pay_ali_layout).setOnClickListener { clicked ->
            if (picked) return@setOnClickListener
            picked = true
            GlideArms.with(clicked.context).load(R.mipmap.ic_select_box_circle_sel).into(this.view!!.findViewById<ImageView>(R.id.order_pay_ali))
            GlideArms.with(clicked.context).load(R.mipmap.ic_select_box_circle_nor).into(this.view!!.findViewById<ImageView>(R.id.order_pay_wechat))
            // The delay keeps the newly selected icon on screen briefly before the sheet closes.
            // Because the call uses `?.`, a null callback still dismisses the sheet but reports
            // nothing.
            view.postDelayed({
                callback?.invoke(0)
                dismiss()
            }, 100)
        }
        this.view!!.findViewById<RelativeLayout>(R.id.order_pay_wechat_layout).setOnClickListener { clicked ->
            if (picked) return@setOnClickListener
            picked = true
            GlideArms.with(clicked.context).load(R.mipmap.ic_select_box_circle_nor).into(this.view!!.findViewById<ImageView>(R.id.order_pay_ali))
            GlideArms.with(clicked.context).load(R.mipmap.ic_select_box_circle_sel).into(this.view!!.findViewById<ImageView>(R.id.order_pay_wechat))
            view.postDelayed({
                callback?.invoke(1)
                dismiss()
            }, 100)
        }

    }

    override fun onResume() {
        super.onResume()
    }

}
