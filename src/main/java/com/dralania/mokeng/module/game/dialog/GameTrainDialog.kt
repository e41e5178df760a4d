/*
 * Lets the player choose how many units of one castle type to train, previews the total time and
 * coin cost, and submits the training request. The count and config travel in the argument bundle
 * written by newInstance and are read back in onCreate. onViewCreated then wires the views, and
 * the seek bar listener keeps peopleCount and the preview texts in step. Confirming sends
 * gameTrain with the chosen type and count; on success it posts GameUpdateCastle and closes. A
 * separate coinHome request fills in the player's coin balance on its own.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.CoinHome
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.GameConfigUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_dialog_train.view.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class GameTrainDialog : DialogFragment() {

    /**
     * Set from the arguments in onCreate; every later use dereferences it with !!, so it must be
     * non-null by the time the view is built.
     */
    var gameConfig: GameConfig? = null

    /**
     * Both the seek bar's upper bound and its starting position; a missing argument reads as 0,
     * which makes onCreate dismiss.
     */
    private var maxCount = 0

    /**
     * Written only by onProgressChanged; the confirm button sends this value and does nothing
     * while it is 0.
     */
    private var peopleCount = 0

    // Training time for one person, in milliseconds
    private val trainTime by lazy {
        // Lazy, so it is first computed in onProgressChanged, after onCreate has set gameConfig; a
        // per-person value of 30 becomes 30000.
        GameConfigUtils.getTrainTime(gameConfig!!).toLong() * 1000
    }

    companion object {
        @JvmStatic
        fun newInstance(maxCount: Int, gameConfig: GameConfig) = GameTrainDialog().apply {
            arguments = bundleOf(
                    "KEY_POSITION" to maxCount,
                    "KEY_OBJECT" to gameConfig
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        maxCount = arguments?.getInt("KEY_POSITION") ?: 0
        gameConfig = arguments?.getSerializable("KEY_OBJECT") as GameConfig?
        if (gameConfig == null || maxCount == 0) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_train, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().game_train_close.setOnClickListener {
            dismiss()
        }

        // Any type other than these four falls back to the generic training title.
        requireView().game_train_title.text = when (gameConfig!!.type) {
            GameCastleType.Thief -> {
                getString(R.string.training_thief)
            }
            GameCastleType.Bouncer -> {
                getString(R.string.training_security)
            }
            GameCastleType.Demolition -> {
                getString(R.string.training_demolition_team)
            }
            GameCastleType.Scout -> {
                getString(R.string.training_scout)
            }
            else -> {
                getString(R.string.training)
            }
        }
        requireView().game_train_text1.text = "${getString(R.string.unit_price)}：${GameConfigUtils.getTrainCoin(gameConfig!!)}"

        requireView().game_train_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each move rebuilds the preview from the new position: for example, 5 people at a
                // unit price of 20 show a cost of 100 and a time of five times trainTime.
                peopleCount = progress
                requireView().game_train_count.text = peopleCount.toString()
                requireView().game_train_text3.text = getString(R.string.estimated_time) + "：${TimeUtils.formatTime(trainTime * peopleCount)}"
                requireView().game_train_sure.text =
                        getString(R.string.cost) + peopleCount * GameConfigUtils.getTrainCoin(gameConfig!!).toInt()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // max is set first because the seek bar clamps progress to its current max. Setting
        // progress after the listener is attached fires onProgressChanged when the position
        // changes, so the texts start filled in for maxCount.
        requireView().game_train_progress.max = maxCount
        requireView().game_train_progress.progress = maxCount

        AnimUtils.zoom(requireView().game_train_sure)
        requireView().game_train_sure.setOnClickListener {
            if (peopleCount > 0) {
                ArmsUtils.obtainAppComponentFromContext(context)
                        .repositoryManager()
                        .obtainRetrofitService(GameService::class.java)
                        .gameTrain(gameConfig!!.type, peopleCount)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // The response body is discarded; any successful emission becomes true
                            // so that onNext runs.
                            true
                        }
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                            override fun onNext(t: Boolean) {
                                super.onNext(t)
                                // The event is posted only after the request succeeds, and it
                                // carries the castle type that was trained.
                                EventBus.getDefault().post(GameUpdateCastle(gameConfig!!.type))
                                dismiss()
                            }
                        })
            }
        }

        // Runs alongside the rest of setup and only fills game_train_text2 with the balance.
        ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(CommonService::class.java)
                .coinHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .subscribe(object : ErrorHandleSubscriber<CoinHome>(ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                    override fun onNext(coinHome: CoinHome) {
                        // The reply can arrive after the view is destroyed; view is then null and
                        // the update is skipped.
                        val root = view ?: return
                        root.game_train_text2.text = getString(R.string.own_moc_coin) + "：${coinHome.userCoinNum}"
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume, once the dialog window exists, to stretch the dialog to full width
        // with height fitted to its content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
