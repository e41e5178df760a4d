/*
 * Shows the outcome of a thief-back as a result value with a leading plus sign, along with a
 * count. Both are passed in as strings through newInstance. There is no network call here, and
 * both buttons only dismiss the dialog.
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
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1

class GameThiefBackResultDialog : DialogFragment() {
    private var result: String? = null
    private var count: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        result = arguments?.getString("KEY_OBJECT")
        count = arguments?.getString("KEY_OTHER")
        // Empty strings count as missing too, so a result of "" closes the dialog just as null
        // would.
        if (result.isNullOrEmpty() || count.isNullOrEmpty()) dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_thief_back_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, a result of "120" shows "+120". No sign check is done, so "-5" would show
        // "+-5".
        requireView().findViewById<FontTextView1>(R.id.game_investigate_result).text = "+$result"
        requireView().findViewById<FontTextView1>(R.id.game_investigate_result1).text = count

        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener { dismiss() }

        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // Full width and content height, set once the dialog window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(result: String, count: String): GameThiefBackResultDialog {
            return GameThiefBackResultDialog().apply {
                arguments = bundleOf("KEY_OBJECT" to result, "KEY_OTHER" to count)
            }
        }
    }
}
