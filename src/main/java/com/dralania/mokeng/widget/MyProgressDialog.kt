/*
 * Frameless progress dialog fragment that the user cannot dismiss; it inflates a fixed progress
 * layout, and the caller shows and dismisses it.
 */
package com.dralania.mokeng.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dralania.mokeng.R

/**
 * @Desc: 进度对话框
 */
class MyProgressDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_ProgressDialog);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_progress, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With both flags off, neither back nor an outside tap closes it, so only code can dismiss
        // it.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
    }

    companion object {
         @JvmStatic fun newInstance(): MyProgressDialog {
            return MyProgressDialog()
        }
    }
}
