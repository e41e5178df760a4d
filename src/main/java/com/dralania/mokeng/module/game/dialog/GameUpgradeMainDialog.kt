/*
 * Shows the time and coin cost of raising one castle type from its current level to the next, and
 * submits the upgrade. The level and config arrive through the argument bundle from newInstance
 * and are read in onCreate, which closes the dialog when either one is unusable. onViewCreated
 * fills the texts from GameConfigUtils and wires the confirm button. A successful gameUpgrade call
 * posts GameUpdateCastle for the type and dismisses.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import kotlinx.android.synthetic.main.game_dialog_upgrade_main.view.*
import org.simple.eventbus.EventBus

class GameUpgradeMainDialog : DialogFragment() {

    var gameConfig: GameConfig? = null

    /**
     * Falls back to 1 both here and when the argument is missing.
     */
    private var currentLevel = 1

    companion object {
        @JvmStatic
        fun newInstance(level: Int, gameConfig: GameConfig) = GameUpgradeMainDialog().apply {
            arguments = bundleOf(
                    "KEY_POSITION" to level,
                    "KEY_OBJECT" to gameConfig
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        currentLevel = arguments?.getInt("KEY_POSITION", 1) ?: 1
        gameConfig = arguments?.getSerializable("KEY_OBJECT") as GameConfig?
        // Level 10 cannot be upgraded further
        if (gameConfig == null || currentLevel == 10) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_upgrade_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().game_upgrade_close.setOnClickListener {
            dismiss()
        }
        requireView().game_castle_main_upgrade_level_before.text = "Lv.$currentLevel"
        // Shows the one-level step; for example, level 3 gives Lv.3 and Lv.4.
        requireView().game_castle_main_upgrade_level_after.text = "Lv.${currentLevel + 1}"

        // Time and coin are both looked up for the current level, not the target level. The time
        // is multiplied by 1000 before formatting.
        requireView().game_upgrade_time.text = "${getString(R.string.estimated_time)}：${TimeUtils.formatTime(GameConfigUtils.getUpgradeTime(currentLevel, gameConfig!!).toLong() * 1000)}"
        requireView().game_sure.text = getString(R.string.upgrade) + GameConfigUtils.getUpgradeCoin(currentLevel, gameConfig!!).toString()

        AnimUtils.zoom(requireView().game_sure)
        requireView().game_sure.setOnClickListener {
            // Only the castle type is sent; the levels shown in the dialog are not part of the
            // request.
            ArmsUtils.obtainAppComponentFromContext(context)
                    .repositoryManager()
                    .obtainRetrofitService(GameService::class.java)
                    .gameUpgrade(gameConfig!!.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // The response is discarded; success is mapped to true so onNext runs.
                        true
                    }
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            // Lets listeners refresh this castle type before the dialog closes.
                            EventBus.getDefault().post(GameUpdateCastle(gameConfig!!.type))
                            dismiss()
                        }
                    })
        }
    }

    override fun onResume() {
        super.onResume()
        // Full width and content height, applied once the dialog window exists.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
