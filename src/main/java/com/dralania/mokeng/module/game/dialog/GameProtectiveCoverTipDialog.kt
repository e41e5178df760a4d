/*
 * A tip dialog that comes before the protective-prop confirmation. It receives the same pit id and
 * prop and lets the user toggle one option. On confirm it saves the toggle as an int preference,
 * opens GameProtectiveCoverSureDialog with the same arguments, and closes itself. Cancel and close
 * only dismiss it.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.GameProp
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1

class GameProtectiveCoverTipDialog:DialogFragment() {
    private var userPitId: String? = null
    private var gameProp: GameProp? = null
    /**
     * Toggle state, always 0 or 1. It starts at 0 each time the dialog is created and is flipped
     * by tapping the show layout.
     */
    private var selected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        userPitId = arguments?.getString("KEY_ID")
        gameProp = arguments?.getSerializable("KEY_OBJECT") as GameProp?
        if (userPitId.isNullOrEmpty() || gameProp == null) {
            // Missing or empty arguments close the dialog. The confirm handler relies on them
            // through !!.
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.game_dialog_protective_cover_tip,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_protective_cover_tip_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView1>(R.id.game_protective_cover_tip_cancel).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView1>(R.id.game_protective_cover_tip_sure).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            // The preference "SP_Game_Protective_Cover" is written only on confirm, so cancelling
            // leaves any stored value unchanged.
            DataHelper.setIntergerSF(activity,"SP_Game_Protective_Cover",selected)
            // The confirmation dialog is shown through this fragment's fragmentManager, tagged
            // with its class name, before this dialog dismisses itself.
            GameProtectiveCoverSureDialog.newInstance(userPitId!!,gameProp!!).show(fragmentManager!!,GameProtectiveCoverSureDialog::class.simpleName)
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.game_protective_cover_tip_show_layout).setOnClickListener {
            // Each tap flips the value, for example 0 to 1, which marks the show image as
            // selected. A second tap returns it to 0 and clears the selection.
            selected = if (selected == 0) 1 else 0
            requireView().findViewById<ImageView>(R.id.game_protective_cover_tip_show).isSelected = selected == 1
        }
    }

    companion object {
        /**
         * Uses the same argument keys as the confirmation dialog, so both can be passed identical
         * data.
         */
        @JvmStatic
        fun newInstance(userPitId:String,gameProp: GameProp): GameProtectiveCoverTipDialog {
            return GameProtectiveCoverTipDialog().apply {
                arguments = bundleOf(Pair("KEY_ID",userPitId),
                    Pair("KEY_OBJECT",gameProp)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Full-width window with a height that wraps its content, reapplied on every resume.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
