/*
 * Shows a bottom-anchored, full-width dialog with two share options. Tapping share_wechat sends 0
 * and share_link sends 1 to the callback, and both then dismiss the dialog. share_cancel only
 * dismisses it, with no callback. The window is set up in init and the content is inflated in
 * onCreate.
 */
package com.dralania.mokeng.module.product

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.dralania.mokeng.R

class ShareDialog(
        context: Context,
        private val callback:(type:Int)->Unit
) : Dialog(context) {

    init {
        window!!.let { window ->
            with(window) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
                decorView.setPadding(0,0,0,0)
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            // The attributes object is changed and then assigned back, so the window applies the
            // new width and gravity.
            window.attributes.also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.gravity = Gravity.BOTTOM
            }.let {
                window.attributes=it
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_share1, null)
        view
                .findViewById<View>(R.id.share_wechat)
                .setOnClickListener {
                    // The callback runs before dismiss, so the caller acts while the dialog is
                    // still showing.
                    callback.invoke(0)
                    dismiss()
                }

        view.findViewById<View>(R.id.share_link)
                .setOnClickListener {
                    callback.invoke(1)
                    dismiss()
                }

        view.findViewById<View>(R.id.share_cancel)
                .setOnClickListener { dismiss() }

        setContentView(view)
    }
}
