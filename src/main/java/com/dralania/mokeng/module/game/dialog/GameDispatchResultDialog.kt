/*
 * Shows the outcome of a dispatched game action as a full-width dialog. A caller builds it through
 * newInstance, which stores the GameDispatchResult in the fragment arguments under KEY_OBJECT.
 * onCreate reads that value back into result and dismisses when none is there. onViewCreated then
 * fills the title, status, coordinate and up to three count lines according to the result's type
 * and state. The close icon and the confirm button both only dismiss, and onResume sizes the
 * window once it exists.
 */
package com.dralania.mokeng.module.game.dialog

import android.annotation.SuppressLint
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
import kotlin.jvm.JvmStatic

/**
 * @desc 行动结果弹框
 */
class GameDispatchResultDialog : DialogFragment() {
    /**
     * Set in onCreate from the arguments and read in onViewCreated; null means the arguments
     * carried no result, and then onViewCreated fills nothing and only wires the button handlers.
     */
    private var result: GameDispatchResult? = null

    companion object {
        @JvmStatic
        fun newInstance(
            dispatchResult: GameDispatchResult
        ): GameDispatchResultDialog {
            val fragment = GameDispatchResultDialog()
            // Passing the result through arguments rather than a constructor or setter lets the
            // framework restore it when it recreates the fragment, because recreation uses the
            // no-argument constructor but keeps the arguments. The value goes in as a
            // Serializable, which is why onCreate reads it back with getSerializable under the
            // same KEY_OBJECT string.
            fragment.arguments = bundleOf(
                "KEY_OBJECT" to dispatchResult
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, and onCreate comes before
        // onCreateDialog, so it belongs here; STYLE_NO_FRAME drops the default frame and
        // AlertDialogStyle supplies the theme.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // getSerializable gives null when there is no KEY_OBJECT entry, and the nullable cast
        // keeps that null; a non-null value of another type would make the cast throw
        // ClassCastException.
        result = arguments?.getSerializable("KEY_OBJECT") as GameDispatchResult?
        if (result == null) {
            // A missing result ends the dialog at once instead of showing an unfilled layout.
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.game_dialog_dispatch_result, container, false)
    }

    /**
     * The lint warning is suppressed because every count line is built by concatenating a string
     * resource, a full-width colon and a number rather than through a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything inside runs only when result is non-null; the button handlers after this
        // block are wired either way.
        result?.let {
            // The coordinate is written before the branch on type, so a failed outcome below can
            // still hide this view after its text has been set.
            requireView().findViewById<FontTextView>(R.id.game_dispatch_result_coordinate).text =
                it.coordinate
            // A type matching none of the five branches leaves the title, status and count lines
            // as the layout defines them, with only the coordinate filled in.
            when (it.type) {
                // This branch has no failure path: it ignores state, shows one count line with the
                // remaining number and hides the other two lines.
                GameDispatchDialog.TypeZhuZha -> {
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                        getString(R.string.station_success)
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).text =
                        getString(R.string.stationed)
                    // With weSurplusNum = 12, this line reads the stationer_count string, then
                    // "：", then 12.
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).text =
                        getString(R.string.stationer_count) + "：" + it.weSurplusNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).visibility =
                        View.GONE
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).visibility =
                        View.GONE
                }
                GameDispatchDialog.TypeQuzhu -> {
                    // Only state equal to 1 takes the success wording; any other value, including
                    // 0 or an unrecognised code, is shown as a failure.
                    if (it.state == 1) {
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                            getString(R.string.expulsion_success)
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).text =
                            getString(R.string.expelled)
                    } else {
                        // On failure the title turns custom_red, and both the status line and the
                        // coordinate are hidden, so only the title and the three counts remain
                        // visible.
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                            getString(R.string.expulsion_failed)
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).setTextColor(
                            resources.getColor(R.color.custom_red)
                        )
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).visibility =
                            View.GONE
                        requireView().findViewById<FontTextView>(R.id.game_dispatch_result_coordinate).visibility = View.GONE
                    }

                    // The three count lines are filled after the if/else, so they appear for
                    // success and failure alike.
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).text =
                        getString(R.string.our_remaining_number) + "：" + it.weSurplusNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_public_security_26),
                            null,
                            null,
                            null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).text =
                        getString(R.string.our_loss_number) + "：" + it.weLossNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_public_security_26),
                            null,
                            null,
                            null
                        )
                    // The enemy loss line takes the thief icon, while both of our lines use the
                    // public security icon; the next branch swaps these two icons.
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).text =
                        getString(R.string.enemy_loss_number) + "：" + it.enemyLossNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_thief_26),
                            null,
                            null,
                            null
                        )
                }
                // Same layout as the previous branch, but with intrusion wording and the invaded
                // status; here our two lines carry the thief icon and the enemy loss line carries
                // the public security icon.
                GameDispatchDialog.TypeRuQin -> {
                    if (it.state == 1) {
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                            getString(R.string.intrusion_success)
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).text =
                            getString(R.string.invaded)
                    } else {
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                            getString(R.string.intrusion_failed)
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).setTextColor(
                            resources.getColor(R.color.custom_red)
                        )
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).visibility =
                            View.GONE
                        requireView().findViewById<FontTextView>(R.id.game_dispatch_result_coordinate).visibility = View.GONE
                    }

                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).text =
                        getString(R.string.our_remaining_number) + "：" + it.weSurplusNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_thief_26),
                            null,
                            null,
                            null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).text =
                        getString(R.string.our_loss_number) + "：" + it.weLossNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_thief_26),
                            null,
                            null,
                            null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).text =
                        getString(R.string.enemy_loss_number) + "：" + it.enemyLossNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_public_security_26),
                            null,
                            null,
                            null
                        )
                }
                // Same structure again, with demolition wording; on success the status shows the
                // occupied string, our two lines use the wrecking crew icon and the enemy line
                // uses the public security icon.
                GameDispatchDialog.TypeChaiQian -> {
                    if (it.state == 1) {
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                            getString(R.string.demolition_success)
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).text =
                            getString(R.string.occupied)
                    } else {
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                            getString(R.string.demolition_failed)
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).setTextColor(
                            resources.getColor(R.color.custom_red)
                        )
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).visibility =
                            View.GONE
                        requireView().findViewById<FontTextView>(R.id.game_dispatch_result_coordinate).visibility = View.GONE
                    }

                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).text =
                        getString(R.string.our_remaining_number) + "：" + it.weSurplusNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_wrecking_crew_26),
                            null,
                            null,
                            null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).text =
                        getString(R.string.our_loss_number) + "：" + it.weLossNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_wrecking_crew_26),
                            null,
                            null,
                            null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).text =
                        getString(R.string.enemy_loss_number) + "：" + it.enemyLossNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_public_security_26),
                            null,
                            null,
                            null
                        )
                }
                // Like the first branch, this ignores state and hides text2 and text3; it differs
                // only in its adjusted wording for the title and status.
                GameDispatchDialog.TypeTiaoZheng -> {
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_title).text =
                        getString(R.string.adjusted_success)
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_status).text =
                        getString(R.string.adjusted)
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1).text =
                        getString(R.string.stationer_count) + "：" + it.weSurplusNum
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text1)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.game_ic_public_security_26),
                            null,
                            null,
                            null
                        )
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text2).visibility =
                        View.GONE
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_text3).visibility =
                        View.GONE
                }
            }
        }
        // Both the close icon and the confirm button just dismiss, and neither passes anything
        // back to the caller.
        requireView().findViewById<ImageView>(R.id.game_dispatch_result_close)
            .setOnClickListener { dismiss() }

        requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_sure)
            .setOnClickListener { dismiss() }
        // The confirm button is handed to AnimUtils.zoom after its click listener has been set.
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_dispatch_result_sure))
    }

    /**
     * This runs on every resume, so the size is applied again whenever the dialog comes back to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Full width, height fitted to content. This is set in onResume because the dialog window
        // exists by then, and a size set earlier can be replaced when the window is shown.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
