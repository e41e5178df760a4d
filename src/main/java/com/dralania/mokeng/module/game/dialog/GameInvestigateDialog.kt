/*
 * Asks the player to confirm scouting a pit and shows the scout cost taken from the game config.
 * newInstance stores the config, pit id and type in the arguments, and onCreate reads them back,
 * so the dialog must be built through it. onViewCreated wires the buttons. Confirm calls one of
 * two GameService endpoints, chosen by type. A successful reply is stamped with the pit id and
 * posted on the EventBus after a GameEventCloseAll. onResume stretches the window to full width.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.data.entity.newversion.GameScoutResult
import com.dralania.mokeng.app.event.GameEventCloseAll
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.game.GameConfigUtils
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameInvestigateDialog : DialogFragment() {

    /**
     * Read from the "KEY_OBJECT" argument; onViewCreated dereferences it with !!, so it relies on
     * newInstance having supplied it.
     */
    private var gameConfig: GameConfig? = null
    /**
     * Pit id sent with the scout request and copied onto the returned result.
     */
    var userPitId: String? = null
    /**
     * 0 selects gameScout; any other value selects gameScoutStand.
     */
    private var type=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The nullable cast turns a missing argument into null instead of throwing.
        gameConfig = arguments?.getSerializable("KEY_OBJECT") as GameConfig?
        userPitId = arguments?.getString("KEY_ATTACH")
        // getInt yields 0 for an absent key, and the elvis covers null arguments, so the default
        // is always the gameScout path.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        // Without a config and a pit id there is nothing to investigate
        if (gameConfig == null || userPitId.isNullOrEmpty()) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.game_dialog_investigate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Price text comes from GameConfigUtils.getScoutCoin for the stored config.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_price).text =
            GameConfigUtils.getScoutCoin(gameConfig!!)
        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            // Both branches share the same chain and result handling; only the service method
            // differs.
            if(type==0) {
                // The request runs on the io scheduler and is observed on the main thread. map
                // unwraps the reply's result. ProgressSubscriber receives the activity and the
                // app's rxErrorHandler.
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                    .obtainRetrofitService(GameService::class.java).gameScout(userPitId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }.subscribe(object :
                        ProgressSubscriber<GameScoutResult>(
                            activity,
                            ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
                        ) {
                        // dismiss is reached only here, so the dialog stays open unless a result
                        // arrives. The pit id is set before posting, so receivers get the filled
                        // object, and GameEventCloseAll is posted ahead of the result.
                        override fun onNext(t: GameScoutResult) {
                            super.onNext(t)
                            t.userPitId = userPitId!!
                            EventBus.getDefault().post(GameEventCloseAll())
                            EventBus.getDefault().post(t)
                            dismiss()
                        }
                    })
            }else{
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                    .obtainRetrofitService(GameService::class.java).gameScoutStand(userPitId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }.subscribe(object :
                        ProgressSubscriber<GameScoutResult>(
                            activity,
                            ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
                        ) {
                        // Same steps as the gameScout branch: stamp the pit id, post the close-all
                        // event, post the result, dismiss.
                        override fun onNext(t: GameScoutResult) {
                            super.onNext(t)
                            t.userPitId = userPitId!!
                            EventBus.getDefault().post(GameEventCloseAll())
                            EventBus.getDefault().post(t)
                            dismiss()
                        }
                    })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Setting the layout here, once the dialog window exists, makes it match the parent in
        // width and wrap its content in height.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(gameConfig: GameConfig, userPitId: String,type:Int=0): GameInvestigateDialog {
            return GameInvestigateDialog().apply {
                arguments = bundleOf("KEY_OBJECT" to gameConfig, "KEY_ATTACH" to userPitId, "KEY_TYPE" to type)
            }
        }
    }
}
