/*
 * Shows a confirmation dialog for breaking a protective cover on one pit. onCreate reads the pit
 * id and a type from the arguments and dismisses when the id is null or empty. The close and
 * cancel buttons only dismiss. The sure button posts a GamePCBreak event with the id and type on
 * the default EventBus and then closes, so a subscriber elsewhere performs the break. Create
 * instances through newInstance so the arguments are present.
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
import com.dralania.mokeng.app.event.GamePCBreak
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1
import org.simple.eventbus.EventBus

class GameProtectiveCoverBreakDialog : DialogFragment() {

    private var userPitId: String? = null
    private var type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        userPitId = arguments?.getString(KEY_ID)
        // getInt already gives 0 for a missing key, and the elvis operator covers null arguments,
        // so type defaults to 0 in both cases.
        type = arguments?.getInt(KEY_TYPE) ?: 0
        if (userPitId.isNullOrEmpty()) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_protective_cover_break, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            // This dialog performs no break itself; it only forwards the id and type in the event
            // and closes.
            EventBus.getDefault().post(GamePCBreak(userPitId!!,type))
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // The window exists only once the dialog is showing, so the layout is set here: full
        // width, with height wrapped to the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val KEY_ID = "KEY_ID"
        private const val KEY_TYPE = "KEY_TYPE"

        /**
         * @param userPitId 宝坑用户ID
         * */
        @JvmStatic
        fun newInstance(userPitId: String, type: Int) = GameProtectiveCoverBreakDialog().apply {
            // Values go in the arguments bundle so that onCreate can read them again if the
            // fragment is recreated.
            arguments = bundleOf(KEY_ID to userPitId, KEY_TYPE to type)
        }
    }
}
