/*
 * Shows the outcome of a recall: the count text from a GameDemolitionBack event, with an icon
 * chosen by the event's type. The event arrives through newInstance as a Serializable argument and
 * is read back in onCreate. Every button on the dialog only dismisses it.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.event.GameDemolitionBack
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1

class GameDemolitionBackResultDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(demolitionBack: GameDemolitionBack): GameDemolitionBackResultDialog {
            val fragment = GameDemolitionBackResultDialog()
            fragment.arguments = bundleOf(
                "KEY_ATTACH" to demolitionBack
            )
            return fragment
        }
    }

    /**
     * Non-null once onCreate passes its check, and onViewCreated relies on that with its non-null
     * assertions.
     */
    private var demolitionBack: GameDemolitionBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        demolitionBack = arguments?.getSerializable("KEY_ATTACH") as GameDemolitionBack?
        if (demolitionBack == null) {
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_demolition_back_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the count exactly as the event carries it.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_result).text = demolitionBack!!.count
        requireView().findViewById<FontTextView1>(R.id.game_investigate_result).setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(
                if (demolitionBack!!.type == GameCastleType.Demolition) {
                    R.mipmap.game_ic_wrecking_crew_26
                } else {
                    R.mipmap.game_ic_public_security_26
                }
            ), null, null, null
        )
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener { dismiss() }
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // Resizes the window here so the full-width, content-height layout applies each time the
        // dialog resumes.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
