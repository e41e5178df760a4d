/*
 * Bottom-sheet dialog that lists refund or rejection reasons and reports the one tapped.
 * newInstance puts the reasons, the preselected reason and the refuse flag into the arguments, and
 * onCreate reads them back. onViewCreated shows the reasons under the matching title. A child
 * click posts the chosen reason as a MessageEvent tagged "TAG_Order_Reason" and dismisses the
 * dialog.
 */
package com.dralania.mokeng.module.buy

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.module.buy.adapter.OrderRefundReasonAdapter
import kotlinx.android.synthetic.main.widget_dialog_order_refund.*
import org.simple.eventbus.EventBus

class OrderRefundReasonDialog : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemChildClickListener {

    private var adapter: OrderRefundReasonAdapter? = null

    private var reasonList: MutableList<String>? = null

    private var selectReason: String = ""

    private var refuse = false

    companion object{
        fun newInstance(reasons: List<String>, reason: String?, refuse: Boolean): OrderRefundReasonDialog {
            return OrderRefundReasonDialog().apply {
                arguments = bundleOf("KEY_LIST" to reasons, "KEY_NAME" to reason, "KEY_BOOLEAN" to refuse)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refuse = arguments!!.getBoolean("KEY_BOOLEAN")
        // A null "KEY_NAME" becomes the text "null" through toString, and that text is what the
        // adapter receives as the selection.
        selectReason = arguments!!.getString("KEY_NAME").toString()
        reasonList = arguments!!.getStringArrayList("KEY_LIST")
        // A missing or empty reason list dismisses the dialog at once instead of showing an empty
        // sheet.
        if (reasonList == null || reasonList!!.size == 0){
            dismiss()
            return
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_order_refund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The refuse flag picks the title: the rejection reason when true, the return reason
        // otherwise.
        tips.text = getString(if (refuse) R.string.reject_reason else R.string.reason_for_return)
        order_refund_reason_recycler.layoutManager = LinearLayoutManager(activity)
        adapter = OrderRefundReasonAdapter(reasonList!!, selectReason)
        adapter!!.bindToRecyclerView(order_refund_reason_recycler)
        adapter!!.setOnItemChildClickListener(this)
        close.setOnClickListener { dismiss() }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes reasonList, the same list the adapter shows, so the posted text is the
        // tapped row's reason.
        EventBus.getDefault().post(MessageEvent(reasonList!![position]), "TAG_Order_Reason")
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The window background is applied on every resume, once the dialog's window exists.
        dialog?.window?.setBackgroundDrawableResource(R.color.white60)
    }
}
