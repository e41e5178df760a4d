/*
 * Lets the player choose how many people, up to cureCount, to treat. It shows the estimated
 * treatment time for that number and sends the cure request. newInstance packs the count, a type
 * and a GameConfig into the arguments, and onCreate reads them back. onViewCreated wires the seek
 * bar and the confirm button, and the seek bar listener keeps peopleCount in step with the slider
 * so the confirm button sends that value. On success the dialog posts a GameUpdateCastle event and
 * closes itself.
 */
package com.dralania.mokeng.module.game.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.GameConfigUtils
import com.dralania.mokeng.widget.DrawableTextView1
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameCureDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(cureCount: Int, type: Int, gameConfig: GameConfig): GameCureDialog {
            val fragment = GameCureDialog()
            fragment.arguments = bundleOf(
                "KEY_POSITION" to cureCount,
                "KEY_TYPE" to type,
                "KEY_OBJECT" to gameConfig
            )
            return fragment
        }
    }

    /**
     * Sent as the first argument of the cure request. It stays 1 only when the fragment has no
     * arguments bundle at all.
     */
    private var type = 1
    private var maxCount = 0
    internal var gameConfig: GameConfig? = null
    /**
     * Current slider value. The confirm button refuses to send while it is 0.
     */
    private var peopleCount = 0
    /**
     * Built on first use from the comma-separated train time in gameConfig. The tier lookup reads
     * indexes 0 to 3, so the string needs at least four entries.
     */
    private val timeList: Array<String> by lazy { GameConfigUtils.getTrainTime(gameConfig!!).split(",").toTypedArray() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // getInt returns 0 for a missing key, so the fallback of 1 covers only a null arguments
        // bundle.
        type = arguments?.getInt("KEY_TYPE") ?: 1
        maxCount = arguments?.getInt("KEY_POSITION") ?: 0
        gameConfig = arguments?.getSerializable("KEY_OBJECT") as GameConfig?
        if (gameConfig == null || maxCount == 0) {
            // With no config or a count of zero there is nothing to treat, so the dialog closes at
            // once.
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_cure, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_cure_close).setOnClickListener { dismiss() }
        requireView().findViewById<FontTextView1>(R.id.game_cure_text1).text = "${getString(R.string.to_be_treated_count)}：$maxCount"
        requireView().findViewById<SeekBar>(R.id.game_cure_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                peopleCount = progress
                // Pick the time tier by how many people are treated; the tiers are in seconds
                val time = when {
                    peopleCount < 1000 -> timeList[0]
                    peopleCount < 10000 -> timeList[1]
                    peopleCount < 100000 -> timeList[2]
                    else -> timeList[3]
                }.toLong() * 1000
                requireView().findViewById<FontTextView1>(R.id.game_cure_count).text = peopleCount.toString()
                requireView().findViewById<FontTextView1>(R.id.game_cure_text2).text = "${getString(R.string.estimated_time)}：${TimeUtils.formatTime(time)}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // max is set before progress because SeekBar clamps progress to max. With the default max
        // of 100 and a maxCount of 5000, the slider would stop at 100.
        requireView().findViewById<SeekBar>(R.id.game_cure_progress).max = maxCount
        // Set after the listener is attached so the change fires onProgressChanged. That call
        // fills the count and time labels and sets peopleCount to maxCount.
        requireView().findViewById<SeekBar>(R.id.game_cure_progress).progress = maxCount
        AnimUtils.zoom(requireView().findViewById<DrawableTextView1>(R.id.game_cure_sure))
        requireView().findViewById<DrawableTextView1>(R.id.game_cure_sure).setOnClickListener {
            if (peopleCount == 0) {
                showToast(R.string.count_cannot_be_zero)
                return@setOnClickListener
            }
            ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(GameService::class.java)
                .gameCure(type, peopleCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        // The event carries the type from gameConfig, not the type argument sent
                        // with the request.
                        EventBus.getDefault().post(GameUpdateCastle(gameConfig!!.type))
                        dismiss()
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog window to full width, with its height fitted to the content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
