/*
 * Displays the outcome of a scout. It reads a GameScoutResult from its arguments and shows either
 * the thief count with a thief icon or the safe count with a security icon. Both buttons only
 * dismiss the dialog, and onResume stretches it to full width.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.GameScoutResult
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1

class GameInvestigateResultDialog : DialogFragment() {

    private var result: GameScoutResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // Nullable cast: a missing "KEY_OBJECT" leaves result null.
        result = arguments?.getSerializable("KEY_OBJECT") as GameScoutResult?
        if (result == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.game_dialog_investigate_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any positive stationThiefNum wins. For example, 3 thieves shows "3", while 0 thieves
        // shows stationSafeNum even if that is also 0.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_result).text=
            if (result!!.stationThiefNum>0) "${result!!.stationThiefNum}" else "${result!!.stationSafeNum}"
        // The same thief test picks the start drawable, so icon and number always agree; intrinsic
        // bounds keep the image at its own size.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_result).setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(
                if (result!!.stationThiefNum>0) R.mipmap.game_ic_thief_26
                else R.mipmap.game_ic_public_security_26),
            null,
            null,
            null)
        // Confirm performs no action beyond closing.
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Once the dialog window exists, it is set to full width and content height.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(result: GameScoutResult): GameInvestigateResultDialog {
            return GameInvestigateResultDialog().apply {
                arguments = bundleOf("KEY_OBJECT" to result)
            }
        }
    }
}
