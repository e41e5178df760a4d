/*
 * Bottom sheet of share targets that reports the user's choice as an event instead of sharing
 * anything itself. Each target button posts a ShareEvent with a fixed index (0 to 4) on the
 * "TAG_Share" tag and then dismisses. Whoever subscribes to that tag decides what each index
 * means. The "KEY_BOOLEAN" argument set by newInstance controls whether the share_weibo button is
 * shown.
 */
package com.dralania.mokeng.module.mine

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.ShareEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import kotlinx.android.synthetic.main.widget_dialog_order_share.*
import org.simple.eventbus.EventBus

class AppShareDialog : BottomSheetDialogFragment() {

    /**
     * Overwritten in onViewCreated from the arguments, so assigning it before the dialog is shown
     * has no lasting effect; use newInstance instead.
     */
    var showWeiBo: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    companion object {
        fun newInstance(showWeiBo: Boolean = true): AppShareDialog {
            val dialog = AppShareDialog()
            dialog.arguments = bundleOf("KEY_BOOLEAN" to showWeiBo)
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_order_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this falls back to true. With arguments but no key, Bundle.getBoolean
        // gives false.
        showWeiBo = arguments?.getBoolean("KEY_BOOLEAN") ?: true
        // share_chat is always hidden, whatever the arguments.
        share_chat.visibility = View.GONE
        share_weibo.visibility = if (showWeiBo) View.VISIBLE else View.GONE
        share_wechat.setOnClickListener {
            EventBus.getDefault().post(ShareEvent(0), "TAG_Share")
            dismiss()
        }
        share_friend.setOnClickListener {
            EventBus.getDefault().post(ShareEvent(1), "TAG_Share")
            dismiss()
        }
        share_qq.setOnClickListener {
            EventBus.getDefault().post(ShareEvent(2), "TAG_Share")
            dismiss()
        }
        share_qzone.setOnClickListener {
            EventBus.getDefault().post(ShareEvent(3), "TAG_Share")
            dismiss()
        }
        share_weibo.setOnClickListener {
            EventBus.getDefault().post(ShareEvent(4), "TAG_Share")
            dismiss()
        }
        share_cancel.setOnClickListener {
            dismiss()
        }
    }
}
