/*
 * Shows a dialog where the user picks, with a seek bar, how many people to station at one pit, and
 * sends that count to the server. newInstance packs the pit id, current force, standby count and
 * type into arguments, and onCreate reads them back before onViewCreated builds the seek bar from
 * them. On confirm, type 97 or 95 calls gameStandDispatch and any other type calls gameStation. A
 * successful result is posted as a GameEventCloseAllAndRefresh on EventBus. This dialog also
 * listens for that event, so it closes together with every other listener.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class GameDispatchChangeDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(pitId: String, soldierNum: Int, restPeople: Int, type: Int): GameDispatchChangeDialog {
            return GameDispatchChangeDialog().apply {
                arguments = bundleOf(
                    "KEY_ID" to pitId,
                    "KEY_OTHER" to soldierNum,
                    "KEY_ATTACH" to restPeople,
                    "KEY_TYPE" to type
                )
            }
        }
    }

    private var pitId: String? = null

    private var soldierNum = 0//当前兵力
    private var restPeople = 0//候选人数
    /**
     * The count that will be sent, kept in step with the seek bar position.
     */
    private var peopleCount: Int = 0
    var type = 99

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        pitId = arguments?.getString("KEY_ID")
        soldierNum = arguments?.getInt("KEY_OTHER") ?: 0
        restPeople = arguments?.getInt("KEY_ATTACH") ?: 0
        type = arguments?.getInt("KEY_TYPE") ?: 99
        // The send paths force-unwrap pitId, so a dialog opened without an id is dismissed here.
        if (pitId.isNullOrEmpty()) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_dispatch_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts at the current force, so confirming without touching the bar sends the unchanged
        // count.
        peopleCount = soldierNum
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_change_total).text = "${getString(R.string.standby_people_count)}：$restPeople"
        requireView().findViewById<SeekBar>(R.id.game_dispatch_change_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                peopleCount = progress
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_change_count).text = "$peopleCount"
                // Shows the change from the current force, e.g. soldierNum 5 with progress 8 gives
                // "+3" and with progress 2 gives "-3".
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_change_count1).text = if (peopleCount >= soldierNum) "+${peopleCount - soldierNum}" else "-${soldierNum - peopleCount}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // The range is standby plus current, e.g. 10 standby and 5 stationed gives 0..15; max is
        // set before progress so the start value is not clamped to the old max.
        requireView().findViewById<SeekBar>(R.id.game_dispatch_change_progress).max = restPeople + soldierNum
        // Set after the listener, so when this differs from the bar's current value the listener
        // fills in the count labels.
        requireView().findViewById<SeekBar>(R.id.game_dispatch_change_progress).progress = soldierNum
        requireView().findViewById<ImageView>(R.id.game_dispatch_change_close).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_dispatch_change_sure))
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_change_sure).setOnClickListener {
            // Only this branch rejects a zero count; the other branch sends zero as it is.
            if (type == 97 || type == 95) {
                if (peopleCount == 0) {
                    showToast(R.string.stationer_more_than_zero)
                    return@setOnClickListener
                }

                ArmsUtils.obtainAppComponentFromContext(context)
                    .repositoryManager().obtainRetrofitService(GameService::class.java)!!
                    .gameStandDispatch(pitId!!, peopleCount, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ProgressSubscriber<GameDispatchResult>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        override fun onNext(t: GameDispatchResult) {
                            super.onNext(t)
                            // The result is tagged with GameDispatchDialog.TypeTiaoZheng before
                            // being broadcast with this dialog's type.
                            t.type = GameDispatchDialog.TypeTiaoZheng
                            // This dialog receives its own event through updateUI, which dismisses
                            // it as well.
                            EventBus.getDefault().post(GameEventCloseAllAndRefresh("", type, t))
                            dismiss()
                        }
                    })
            } else {
                ArmsUtils.obtainAppComponentFromContext(context)
                    .repositoryManager().obtainRetrofitService(GameService::class.java)!!
                    .gameStation(pitId!!, peopleCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ProgressSubscriber<GameDispatchResult>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        override fun onNext(t: GameDispatchResult) {
                            super.onNext(t)
                            t.type = GameDispatchDialog.TypeTiaoZheng
                            EventBus.getDefault().post(GameEventCloseAllAndRefresh("", type, t))
                            dismiss()
                        }
                    })
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume because the dialog window exists by then; it widens the window to full
        // width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching a destroyed dialog.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any GameEventCloseAllAndRefresh closes this dialog; allowing state loss keeps it from
     * throwing if the event arrives after state is saved.
     */
    @Subscriber
    fun updateUI(event: GameEventCloseAllAndRefresh) {
        dismissAllowingStateLoss()
    }


}
