/*
 * Shows a dialog confirming that the user joined an alliance, with the alliance name handed over
 * through the fragment arguments. newInstance stores the name, onCreate reads it back and closes
 * the dialog when it is missing, and onViewCreated puts it into the message, so they work in that
 * order on one instance. The close icon and the confirm button both only dismiss the dialog.
 */
package com.dralania.mokeng.module.game.alliance

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.dralania.mokeng.R
import com.dralania.mokeng.app.setColorText
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1

class GameAllianceJoinSuccessDialog : DialogFragment() {
    /**
     * Stays null until onCreate reads it from the arguments.
     */
    private var allianceName: String? = null

    companion object {
        @JvmStatic
        fun newInstance(allianceName: String) =
                GameAllianceJoinSuccessDialog().apply {
                    // Keeping the name in the arguments rather than only in a field means it
                    // survives when the system recreates the fragment, because onCreate reads it
                    // back under the same key.
                    arguments = bundleOf(
                            "KEY_NAME" to allianceName
                    )
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        allianceName = arguments?.getString("KEY_NAME")
        // A null or empty name leaves nothing to show in the message, so the dialog closes.
        if (allianceName.isNullOrEmpty()) {
            dismiss()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_alliance_join_success_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.game_close)!!.setOnClickListener {
            dismiss()
        }

        // Highlights the alliance name inside the congratulation text
        requireView().findViewById<FontTextView1>(R.id.game_alliance_join_success_text)!!.setColorText(
                getString(R.string.congratulations_join_tips, allianceName),
                allianceName!!,
                Color.parseColor("#FF7200")
        )

        // The button is passed to AnimUtils.zoom before its click listener is set. A tap on it
        // does the same as the close icon.
        requireView().findViewById<FontTextView1>(R.id.game_alliance_join_success_btn).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Full width, height fitted to content. This is set after super.onResume so it replaces
        // the window size that the style gives.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
