/*
 * A bottom sheet that reads a custom day count from a text field and, when it is a positive
 * integer, posts it in a CirclePageEvent on TAG_Circle_Page and closes. An empty, non-numeric or
 * non-positive entry shows a toast and keeps the sheet open.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import org.simple.eventbus.EventBus

class CircleMemberTalkCustomDialog : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.widget_dialog_circle_member_talk_custom, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.circle_setting_back).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.circle_talk_btn).setOnClickListener {
            // The trim drops spaces and control characters at both ends, so "  7 " becomes "7".
            val s = requireView().findViewById<EditText>(R.id.circle_talk_custom).text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(s)) {
                showToast("尚未填写自定义时长")
                return@setOnClickListener
            }
            try {
                // parseInt throws for text like "abc" or for values beyond the Int range such as
                // "3000000000", which lands in the catch below; "0" or "-3" parse but fail the
                // positive check.
                val day = Integer.parseInt(s)
                if (day > 0) {
                    EventBus.getDefault().post(CirclePageEvent().apply { this.day = day }, "TAG_Circle_Page")
                    dismiss()
                } else {
                    showToast("禁言时长最少一天")
                }
            } catch (e: Exception) {
                showToast("填写格式错误")
            }
        }
    }

    companion object {
        fun newInstance(): CircleMemberTalkCustomDialog {
            return CircleMemberTalkCustomDialog()
        }
    }
}
