/*
 * Offers to treat every waiting unit at once, shows how many are waiting and an estimated time,
 * and sends the cure request on confirm. newInstance stores the count and a GameConfig in the
 * arguments, and onCreate reads them back, closing at once if the config is missing or the count
 * is zero. onViewCreated picks a time tier from the count and formats it. On confirm it calls
 * gameCure, then posts GameUpdateCastle for the config's type and closes after a successful
 * response.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.GameConfigUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_dialog_cure_all.*
import org.simple.eventbus.EventBus

class GameCureAllDialog : DialogFragment() {

    private var cureCount = 0

    /**
     * Public and nullable, but the later !! uses assume onCreate filled it from the arguments; if
     * it is still null they throw.
     */
    var gameConfig: GameConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The count must match the key written by newInstance; a missing value reads as 0, which
        // makes the dialog close.
        cureCount = arguments?.getInt("KEY_POSITION") ?: 0
        gameConfig = arguments?.getSerializable("KEY_OBJECT") as GameConfig?
        if (gameConfig == null || cureCount == 0) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_cure_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        game_cure_close.setOnClickListener {
            dismiss()
        }
        // Seconds per tier, picked by how many are waiting for treatment
        val trainTime = GameConfigUtils.getTrainTime(gameConfig!!).split(",")
        // The tiers are under 1000, under 10000, under 100000, and everything else, so the config
        // string needs four comma-separated entries to cover the top tier. For example, with
        // entries 30,60,120,300 and cureCount 5000, the second entry is chosen, giving 60 * 1000 =
        // 60000 milliseconds for TimeUtils.formatTime.
        val timeLong = (when {
            cureCount < 1000 -> {
                trainTime[0]
            }
            cureCount < 10000 -> trainTime[1]
            cureCount < 100000 -> trainTime[2]
            else -> trainTime[3]
        }).toLong() * 1000
        game_cure_text1.text = getString(R.string.to_be_treated_count) + "：" + cureCount
        game_cure_text2.text = getString(R.string.estimated_time) + "：" + TimeUtils.formatTime(timeLong)
        AnimUtils.zoom(game_cure_sure)
        game_cure_sure.setOnClickListener {
            // The request sends the full waiting count, so everything shown in game_cure_text1 is
            // submitted in one call.
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java).gameCure(0, cureCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    true
                }
                .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        EventBus.getDefault().post(GameUpdateCastle(gameConfig!!.type))
                        dismiss()
                    }

                })
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        @JvmStatic
        fun newInstance(cureCount: Int, gameConfig: GameConfig): GameCureAllDialog {
            val gameCureAllDialog = GameCureAllDialog()
            gameCureAllDialog.arguments = bundleOf("KEY_POSITION" to cureCount, "KEY_OBJECT" to gameConfig)
            return gameCureAllDialog
        }

    }

}
