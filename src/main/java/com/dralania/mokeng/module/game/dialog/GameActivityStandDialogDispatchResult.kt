/*
 * Shows the outcome of a dispatch from a GameDispatchResult passed in the arguments, and closes at
 * once if none is present. A state of 1 shows the success title, the occupied status and the
 * coordinate. Any other state shows a red failure title and hides the status and the coordinate.
 * Three labels always list our remaining people, our losses and the enemy's losses. Both the close
 * icon and the confirm button simply dismiss, and the confirm button gets a zoom animation.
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
import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1

class GameActivityStandDialogDispatchResult : DialogFragment() {
    /**
     * Nullable because it comes from the arguments; when it is null the view filling below is
     * skipped.
     */
    private var result: GameDispatchResult? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // Casting to the nullable type turns a missing "KEY_OBJECT" into null rather than an
        // exception.
        result = arguments?.getSerializable("KEY_OBJECT") as GameDispatchResult?
        if (result == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.game_dialog_dispatch_result,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // apply lets the result's fields be used by name; the buttons below are wired even when
        // there is no result.
        result?.apply {
            // Filled before the state check, because the failure branch hides this view
            // afterwards.
            requireView().findViewById<FontTextView>(R.id.game_dispatch_result_coordinate).text = coordinate
            // Only 1 counts as success; 0, negative or any other value falls into the failure
            // branch.
            if (state == 1) {
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text = getString(R.string.attack_success)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).text = getString(R.string.occupied)
            } else {
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text = getString(R.string.attack_failed)
                // The red colour is set only here; the success branch keeps the colour defined in
                // the layout.
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).setTextColor(resources.getColor(R.color.custom_red))
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).visibility = View.GONE
                requireView().findViewById<FontTextView>(R.id.game_dispatch_result_coordinate).visibility = View.GONE
            }
            // Same caption "：" value format as the dispatch dialog, e.g. "：12" for twelve
            // remaining.
            requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).text =
                "${getString(R.string.our_remaining_number)}：$weSurplusNum"
            requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26),null,null,null)
            requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).text =
                "${getString(R.string.our_loss_number)}：$weLossNum"
            requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26),null,null,null)
            requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).text =
                "${getString(R.string.enemy_loss_number)}：$enemyLossNum"
            requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26),null,null,null)
        }
        requireView().findViewById<ImageView>(R.id.game_dispatch_result_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_sure).setOnClickListener {
            dismiss()
        }
        // Animates only the confirm button, after its click handler is set.
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_sure))
    }

    override fun onResume() {
        super.onResume()
        // Full width with wrap-content height, applied on each resume once the window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        @JvmStatic
        fun newInstance(dispatchResult: GameDispatchResult): GameActivityStandDialogDispatchResult {
            val dispatch = GameActivityStandDialogDispatchResult()
            dispatch.arguments = bundleOf(
                "KEY_OBJECT" to dispatchResult
            )
            return dispatch
        }
    }
}
