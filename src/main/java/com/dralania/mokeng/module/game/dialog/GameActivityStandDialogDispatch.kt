/*
 * A dialog that lets the player choose how many standby people to send against a target and
 * submits that number to the server. newInstance packs the target id, the standby count and the
 * enemy count into the arguments, and onCreate reads them back. onViewCreated fills in the labels
 * and limits the SeekBar to the standby count. Each move of the bar writes peopleCount, which the
 * confirm button reads. Confirming calls gameStandDispatch on the io scheduler and handles the
 * answer on the main thread, then posts the result on EventBus and closes.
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
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameActivityStandDialogDispatch : DialogFragment() {
    /**
     * Target id read from "KEY_ID"; the confirm handler asserts it is non-null, so an empty or
     * missing id must already have dismissed the dialog in onCreate.
     */
    private var pitId: String? = null
    /**
     * Standby count from "KEY_ATTACH", or 0 when there are no arguments; it also becomes the
     * SeekBar maximum, so the user can never pick more than this.
     */
    private var restPeople = 0
    /**
     * Only shown as text in the second label; nothing else reads it.
     */
    private var enemyPeople: String? = null
    /**
     * Mirrors the SeekBar progress; it stays 0 until the bar is moved, and the confirm handler
     * refuses 0.
     */
    private var peopleCount: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        restPeople = arguments?.getInt("KEY_ATTACH") ?: 0
        enemyPeople = arguments?.getString("KEY_OTHER")
        pitId = arguments?.getString("KEY_ID")
        // Closes at once when there is nobody to send or no target, e.g. newInstance("p1", 0, "3")
        // never reaches a usable screen.
        if (restPeople == 0 || pitId.isNullOrEmpty()) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.game_dialog_activity_dispatch,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_title).text = getString(R.string.choose_attacker_number)
        requireView().findViewById<ImageView>(R.id.game_dispatch_close).setOnClickListener {
            dismiss()
        }
        // Each label is the localized caption, a full-width colon and the raw value, e.g. a
        // caption followed by "：5" for five standby people.
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).text =
            "${getString(R.string.standby_people_count)}：$restPeople"
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26),null,null,null)
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).text =
            "${getString(R.string.enemies_number)}：$enemyPeople"
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26),null,null,null)
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_sure).setOnClickListener {
            // Covers both an untouched bar and one dragged back to 0; the toast reuses the title
            // text as the hint.
            if (peopleCount <= 0) {
                showToast(R.string.choose_attacker_number)
                return@setOnClickListener
            }
            val gameService = ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(GameService::class.java)
            // Sends the chosen count for this target; map strips the response wrapper so the
            // subscriber receives the GameDispatchResult itself.
            gameService.gameStandDispatch(pitId!!, peopleCount, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map{ response -> response.result}
                .subscribe(object : ProgressSubscriber<GameDispatchResult>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()){
                    override fun onNext(result: GameDispatchResult) {
                        super.onNext(result)
                        // Only a successful result is broadcast through the default EventBus as a
                        // GameEventCloseAllAndRefresh carrying the result, and only then does the
                        // dialog close.
                        EventBus.getDefault().post(
                            GameEventCloseAllAndRefresh(
                                "",
                                96,
                                result
                            )
                        )
                        dismiss()
                    }
                })
        }
        // Range is 0..restPeople, e.g. restPeople 5 allows the values 0 to 5.
        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).max = restPeople
        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for user drags and programmatic changes alike, keeping the count and its
                // label in step.
                peopleCount = progress
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_count).text = peopleCount.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, after the dialog window exists, so the window spans the full width
        // and wraps its content height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        @JvmStatic
        fun newInstance(pitId: String, restPeople: Int,enemyPeople:String): GameActivityStandDialogDispatch {
            val dialog = GameActivityStandDialogDispatch()
            dialog.arguments = bundleOf(
                "KEY_ID" to pitId,
                "KEY_ATTACH" to restPeople,
                "KEY_OTHER" to enemyPeople
            )
            return dialog
        }
    }
}
