/*
 * A bottom sheet collects a vote title and two to five option texts, and posts them as a VoteInfo
 * on the default EventBus when submitted. newInstance puts an optional VoteInfo into the
 * arguments, and onCreate reads it to seed the title, option map and row count. onViewCreated
 * wires the buttons and text watchers. The watchers copy each field's text into the option map,
 * keyed by row number. updateOption redraws the rows from the map and count, and checkEnable
 * allows submit only when the title and every shown option are non-empty.
 */
package com.dralania.mokeng.module.dynamic

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import java.io.Serializable
import kotlinx.android.synthetic.main.interaction_new_dialog_vote.*
import org.simple.eventbus.EventBus

class InteractionVoteDialog : BottomSheetDialogFragment() {

    /**
     * Serializable so it can travel in the arguments Bundle under "KEY_OBJECT"; option keys are
     * row numbers 1 to 5, and submit posts this same type.
     */
    class VoteInfo(val title : String,val option : MutableMap<Int, String>,val optionCount : Int) : Serializable

    /**
     * Number of option rows on screen; rows 1 and 2 are always shown, and the add button raises
     * this to at most 5.
     */
    private var optionCount = 2
    /**
     * Row number to option text; rows never typed into have no entry, and deleted rows are set to
     * "".
     */
    private var option = mutableMapOf<Int,String>()

    private var title: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when newInstance got no VoteInfo, and then the defaults above stay.
        val voteInfo = arguments?.getSerializable("KEY_OBJECT")as VoteInfo?
        if (voteInfo != null) {
            title = voteInfo.title
            optionCount = voteInfo.optionCount

            option = voteInfo.option
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.interaction_new_dialog_vote, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping add at 4 rows makes 5, redraws, then hides the button; at 5 the count is not
        // raised again.
        interaction_new_vote_option_add.setOnClickListener {
            if (optionCount < 5) {
                ++optionCount
                updateOption()
            }
            if (optionCount >= 5) {
                interaction_new_vote_option_add.visibility = View.GONE
            }
        }

        dynamic_product_cancel.setOnClickListener { dismiss() }
        // The title is read from the field at this moment, not from the title property, and is
        // sent with the current map and count.
        dynamic_product_submit.setOnClickListener {
            EventBus.getDefault().post(VoteInfo(interaction_new_vote_title.text.toString(),option,optionCount))
            dismiss()
        }

        // Removing an option shifts the later ones up into its slot
        interaction_new_vote_option3_del.setOnClickListener {
            option[3] = option[4] ?: ""
            option[4] = option[5] ?: ""
            option[5] = ""
            --optionCount

            updateOption()
            // The count is now below 5, so adding is possible again.
            interaction_new_vote_option_add.visibility = View.VISIBLE
        }
        interaction_new_vote_option4_del.setOnClickListener {
            option[4] = option[5] ?: ""
            option[5] = ""
            --optionCount
            updateOption()
            interaction_new_vote_option_add.visibility = View.VISIBLE
        }
        interaction_new_vote_option5_del.setOnClickListener {
            option[5] = ""
            --optionCount
            updateOption()
            interaction_new_vote_option_add.visibility = View.VISIBLE
        }

        // The title is not stored on change; this watcher only refreshes the submit state.
        interaction_new_vote_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                checkEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Each option watcher stores its row's text under its row number before re-checking. When
        // updateOption calls setText, the watcher fires again and writes the same text back.
        interaction_new_vote_option1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                option[1] = p0.toString()
                checkEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        interaction_new_vote_option2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                option[2] = p0.toString()
                checkEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        interaction_new_vote_option3_ed.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                option[3] = p0.toString()
                checkEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        interaction_new_vote_option4_ed.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                option[4] = p0.toString()
                checkEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        interaction_new_vote_option5_ed.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                option[5] = p0.toString()
                checkEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The title is set after the watchers are attached, so its watcher runs checkEnable.
        if (title.isNullOrEmpty().not()) {
            interaction_new_vote_title.setText(title)
        }

        // The first draw shows the rows for the seeded count and sets the initial submit state.
        updateOption()
    }

    /**
     * Rows 3 to 5 are hidden first, and then rows up to optionCount are shown. A count of 2, or
     * any value outside 3 to 5, leaves only the two fixed rows. A missing map entry passes null to
     * setText, which leaves the field empty.
     */
    private fun updateOption() {
        interaction_new_vote_option3.visibility = View.GONE
        interaction_new_vote_option4.visibility = View.GONE
        interaction_new_vote_option5.visibility = View.GONE
        interaction_new_vote_option1.setText(option[1])
        interaction_new_vote_option2.setText(option[2])
        when (optionCount) {
            3 -> {
                interaction_new_vote_option3.visibility = View.VISIBLE
                interaction_new_vote_option3_ed.setText(option[3])
            }
            4 -> {
                interaction_new_vote_option3.visibility = View.VISIBLE
                interaction_new_vote_option4.visibility = View.VISIBLE
                interaction_new_vote_option3_ed.setText(option[3])
                interaction_new_vote_option4_ed.setText(option[4])
            }
            5 -> {
                interaction_new_vote_option3.visibility = View.VISIBLE
                interaction_new_vote_option4.visibility = View.VISIBLE
                interaction_new_vote_option5.visibility = View.VISIBLE
                interaction_new_vote_option3_ed.setText(option[3])
                interaction_new_vote_option4_ed.setText(option[4])
                interaction_new_vote_option5_ed.setText(option[5])
            }
        }
        checkEnable()
    }

    /**
     * Counts 3 to 5 map to themselves and anything else to 2, so the loop checks rows 1 to count.
     * For example, with count 4 and option[4] = "", submit is disabled. An empty title disables it
     * before the loop runs.
     */
    private fun checkEnable() {
        val count = when(optionCount) {
            3 -> 3
            4 -> 4
            5 -> 5
            else -> 2
        }
        var isEnable = interaction_new_vote_title.text.isNullOrEmpty().not()
        for (index in 1..count) {
            if (option[index].isNullOrEmpty()) {
                isEnable = false
                break
            }
        }

        dynamic_product_submit.isEnabled = isEnable
    }
    companion object {

        /**
         * The VoteInfo, which may be null, is stored under the key that onCreate reads.
         */
        fun newInstance(voteInfo: VoteInfo? = null): InteractionVoteDialog {
            val dialog = InteractionVoteDialog()
            dialog.arguments = bundleOf("KEY_OBJECT" to voteInfo)
            return dialog
        }


    }
}
