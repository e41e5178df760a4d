/*
 * Shows one board cell's coordinate, rate, current price and capture price, then lets the user
 * open a pick dialog for that cell. newInstance stores a BoardDetail in the arguments, and
 * onCreate reads it back before any view exists. onViewCreated binds the fields and wires the
 * close and bottom buttons. The dialog registers on EventBus in onCreate and unregisters in
 * onDestroy. While registered, a GameEventCloseAllAndRefresh closes it.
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
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView1
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 展示格子信息，可占领
 *
 */

class GameBoardSeizeDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(detail:BoardDetail) : GameBoardSeizeDialog{
            return GameBoardSeizeDialog().apply {
                // The detail travels as a Serializable under KEY_OBJECT, and onCreate reads that
                // same key.
                arguments = bundleOf("KEY_OBJECT" to detail)
            }
        }
    }

    private var mDetail: BoardDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        mDetail = arguments?.getSerializable("KEY_OBJECT") as BoardDetail?
        if (mDetail == null) {
            // Without a detail there is nothing to show, so the dialog closes before it registers
            // for events.
            dismiss()
            return
        }
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.game_dialog_board_seize, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_board_close)
            .setOnClickListener { dismiss() }
        mDetail?.apply {
            requireView().findViewById<TextView>(R.id.game_board_xy).text = coordinate
            // The rate gets a percent sign appended, so a rate of 12 shows as "12%".
            requireView().findViewById<TextView>(R.id.game_board_rate).text =
                rate.toString() + "%"
            requireView().findViewById<TextView>(R.id.game_board_price).text = nowPrice
            // The button text is the occupy string followed directly by capturePrice.
            requireView().findViewById<FontTextView1>(R.id.game_board_capture).text =
                getString(R.string.occupy) + capturePrice.toString()

            AnimUtils.zoom(requireView().findViewById<LinearLayout>(R.id.game_board_bottom_btn))
            requireView().findViewById<LinearLayout>(R.id
                .game_board_bottom_btn)
                .setOnClickListener {
                    // The pick dialog opens on the same fragment manager, and this dialog is not
                    // dismissed.
                    GameBoardPickDialog.newInstance(pitId)
                        .show(requireFragmentManager(), "Game_Pick")
                }

        }

    }

    override fun onResume() {
        super.onResume()
        // The size is set here because the dialog window exists by now, giving full width and
        // content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscriber
    fun updateUI(event: GameEventCloseAllAndRefresh) {
        // The state-loss variant avoids an exception when the event arrives after the state is
        // saved.
        dismissAllowingStateLoss()
    }

}
