/*
 * Shows an outcome dialog whose heading, amount text and image depend on an integer type: 1 means
 * sold, 2 means upgraded, and any other value means occupied. newInstance stores the result text
 * and the type in the arguments, and onCreate reads them back. onResume fills the views, so the
 * content is set again each time the dialog resumes. Both the close icon and the bottom button
 * only dismiss the dialog.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1

class GameBoardResultDialog : DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(result: String, type: Int) = GameBoardResultDialog().apply {
            // These keys must match the ones read in onCreate.
            arguments = bundleOf("KEY_NAME" to result, "KEY_TYPE" to type)
        }
    }

    private var type = 0
    private var result = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing type defaults to 0, which falls into the occupy branch.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        result = arguments?.getString("KEY_NAME") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_board_result, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The dialog spans the full width, and its height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view?.findViewById<FontTextView1>(R.id.game_board_result_tips)?.text = when (type) {
            1 -> getString(R.string.sold_success)
            2 -> getString(R.string.upgrade_success)
            else -> getString(R.string.occupy_success)
        }

        // The result icon appears only for type 1.
        view?.findViewById<ImageView>(R.id.game_board_result_icon)?.visibility = if (type == 1) View.VISIBLE else View.GONE
        // For type 1, a result of "50" shows as "+50"; every other type shows the result
        // unchanged.
        view?.findViewById<TextView>(R.id.game_board_result_text)?.text = if (type == 1) "+$result" else result
        // The image follows the same type mapping as the heading text.
        GlideArms.with(requireContext()).load(
                when (type) {
                    1 -> R.mipmap.game_img_ikon_sell
                    2 -> R.mipmap.game_img_level_up
                    else -> R.mipmap.game_img_ikon_occupy
                }
        ).into(view?.findViewById<ImageView>(R.id.game_board_result_image)!!)

        // The non-null assertions throw if the view is absent; the view is present by onResume
        // because onCreateView always inflates the layout.
        AnimUtils.zoom(view?.findViewById(R.id.game_board_close)!!)
        view?.findViewById<ImageView>(R.id.game_board_close)?.setOnClickListener { dismiss() }

        AnimUtils.zoom(view?.findViewById(R.id.game_board_bottom_btn)!!)
        view?.findViewById<LinearLayout>(R.id.game_board_bottom_btn)?.setOnClickListener { dismiss() }
    }
}
