/*
 * Lets the user pick how many of the available people to dispatch to the mining activity, then
 * submits that choice. restPeople comes from arguments and caps a SeekBar whose position is kept
 * in peopleCount. Releasing the bar asks GameService for the total time that count needs and shows
 * it. The confirm button sends peopleCount to gameMiningWak; once a response arrives, it posts
 * GameActivity so the parent dialog refreshes, then dismisses.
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
import com.dralania.mokeng.app.event.GameActivity
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GameActivityDialogDispatch : DialogFragment() {

    /**
     * Number of people available, used as the SeekBar's upper bound.
     */
    private var restPeople = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle)
        restPeople = arguments?.getInt(KEY_ATTACH) ?: 0
        // With no one to dispatch, the dialog closes itself; a missing argument also lands here
        // through the 0 default.
        if (restPeople == 0) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_activity_dispatch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_dispatch_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).text =
            getString(R.string.standby_people_count) + "：" + restPeople
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_sure).setOnClickListener {
            // A bar left at 0 blocks the request; peopleCount changes only through
            // onProgressChanged.
            if (peopleCount <= 0) {
                showToast(this, R.string.choose_dispatcher_count)
                return@setOnClickListener
            }
            val errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(GameService::class.java).gameMiningWak(peopleCount)
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).map {
                    // The response content is discarded; any emitted response counts as success
                    // and triggers the event and the dismissal.
                    true
                }.subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        // Reaches GameActivityDialog.refresh, which redraws the parent's button
                        // and countdown.
                        org.simple.eventbus.EventBus.getDefault().post(GameActivity())
                        dismiss()
                    }
                })
        }
        // The bar ranges over 0..restPeople, so restPeople 5 allows counts 0 to 5; max is set
        // before the listener is attached, so no callback runs for it.
        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).max = restPeople
        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Taken for user drags and programmatic changes alike, since fromUser is not
                    // checked.
                    peopleCount = progress
                    requireView().findViewById<FontTextView1>(R.id.game_dispatch_count).text =
                        peopleCount.toString()

                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The time estimate is fetched only when a drag ends, so each gesture makes
                    // one request rather than one per progress step.
                    val errorHandler =
                        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
                    ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                        .obtainRetrofitService(GameService::class.java).gameMiningHour(peopleCount)
                        .subscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread()
                        ).map {
                            it.result
                        }.subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                            override fun onNext(t: Int) {
                                super.onNext(t)
                                // The returned Int fills the total_times_used format string.
                                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).text =
                                    getString(R.string.total_times_used, t)
                            }
                        })
                }

            }
        )
    }

    // 通过此方法来设置dialog的尺寸大小
    override fun onResume() {
        super.onResume()
        // Full width with height fitted to the content, unlike the parent dialog, which fills the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Shared between the SeekBar listener and the confirm button; it starts at 0, so confirming
     * without moving the bar shows the toast.
     */
    private var peopleCount = 0

    companion object {
        private const val KEY_ATTACH = "KEY_ATTACH"

        @JvmStatic
        fun newInstance(restPeople: Int): GameActivityDialogDispatch {
            val fragment = GameActivityDialogDispatch()
            fragment.arguments = bundleOf(
                KEY_ATTACH to restPeople
            )
            return fragment
        }
    }
}
