/*
 * Shows a dialog that compares a castle building's current level with the next one and lets the
 * user pay to upgrade it. onCreate reads the level and GameConfig that newInstance stored, and
 * onViewCreated fills the before and after values from GameConfigUtils. The confirm button sends
 * the upgrade request. On success the dialog posts a GameUpdateCastle event with the config's type
 * and closes.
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
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.GameConfigUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_dialog_upgrade_other.view.*
import org.simple.eventbus.EventBus

class GameUpgradeOtherDialog : DialogFragment() {

    /**
     * Level being upgraded from, which defaults to 1 when the argument is absent; the next level
     * shown is always this value plus one.
     */
    private var currentLevel = 1
    var gameConfig: GameConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle)
        currentLevel = arguments?.getInt("KEY_POSITION", 1) ?: 1
        gameConfig = arguments?.getSerializable("KEY_OBJECT") as? GameConfig
        // Nothing can be shown without a config, and a level of exactly 10 also closes the dialog
        // instead of offering an upgrade.
        if (gameConfig == null || currentLevel == 10) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.game_dialog_upgrade_other, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().game_upgrade_close.setOnClickListener { dismiss() }

        requireView().game_castle_other_upgrade_level_before.text = "Lv.$currentLevel"
        requireView().game_castle_other_upgrade_level_after.text = "Lv.${currentLevel + 1}"

        // The !! calls here and below assume that onCreate found a non-null config.
        requireView().game_castle_other_upgrade_people_before.text =
                GameConfigUtils.getUpgradePeople(currentLevel, gameConfig!!)
        requireView().game_castle_other_upgrade_people_after.text =
                GameConfigUtils.getUpgradePeople(currentLevel + 1, gameConfig!!)
        // Any type other than these four gets the city level label.
        requireView().game_castle_other_upgrade_type.text = when (gameConfig!!.type) {
            GameCastleType.Demolition -> getString(R.string.demolition_team_level)
            GameCastleType.Thief -> getString(R.string.thief_level)
            GameCastleType.Bouncer -> getString(R.string.security_level)
            GameCastleType.Hospital -> getString(R.string.hospital_level)
            else -> getString(R.string.city_level)
        }

        // upgrade time from the config is in seconds
        requireView().game_upgrade_time.text = "${getString(R.string.estimated_time)}：" + TimeUtils.formatTime(
                GameConfigUtils.getUpgradeTime(
                        currentLevel,
                        gameConfig!!
                ).toLong() * 1000
        )
        // The coin cost, like the estimated time above, comes from the current level, and the
        // button text is the upgrade label followed directly by the amount.
        requireView().game_sure.text =
                getString(R.string.upgrade) + GameConfigUtils.getUpgradeCoin(currentLevel, gameConfig!!)

        AnimUtils.zoom(requireView().game_sure)

        requireView().game_sure.setOnClickListener {
            val mRepositoryManager =
                    ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            // map { true } throws the response body away, so any emission counts as success, and
            // failures go to the app's RxErrorHandler through ProgressSubscriber.
            mRepositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameUpgrade(gameConfig!!.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { true }
                    .subscribe(object : ProgressSubscriber<Boolean>(
                            activity,
                            ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
                    ) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            // The event is posted before dismiss, and it carries only the building
                            // type, not the new level.
                            EventBus.getDefault().post(GameUpdateCastle(gameConfig!!.type))
                            dismiss()
                        }
                    })
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume because the dialog's window exists by then; it makes the dialog as
        // wide as the screen, with its height following the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(level: Int, gameConfig: GameConfig) = GameUpgradeOtherDialog().apply {
            // Stores the level and the Serializable config under the same keys that onCreate reads
            // back.
            arguments = bundleOf("KEY_POSITION" to level, "KEY_OBJECT" to gameConfig)
        }
    }
}
