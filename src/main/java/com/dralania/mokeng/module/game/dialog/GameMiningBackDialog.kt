/*
 * Asks the player to confirm a recall and, on confirm, calls gameBackAll with
 * GameCastleType.Demolition. The server's string reply is posted as a GameDemolitionBack event. It
 * reuses the protective-cover confirmation layout and replaces its title and two text lines with
 * recall strings. It takes no arguments, and cancel and close dismiss without any request.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.event.GameDemolitionBack
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

class GameMiningBackDialog : DialogFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The shared layout must contain the game_investigate_* ids looked up below.
        return inflater.inflate(R.layout.game_dialog_protective_cover_sure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These three texts replace whatever the shared layout shows by default.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_title)
                .text =getString(R.string.recall)
        requireView().findViewById<FontTextView1>(R.id.game_investigate_text1)
                .text =getString(R.string.no_benefit_recall)
        requireView().findViewById<FontTextView1>(R.id.game_investigate_text2)
                .text =getString(R.string.recall_confirm)
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_sure))
        // The request runs on the io scheduler and is observed on the main thread. map unwraps the
        // reply's result, and errors go to the app's rxErrorHandler through ProgressSubscriber.
        requireView().findViewById<FontTextView1>(R.id.game_investigate_sure).setOnClickListener {
            // The type sent here is repeated in the posted GameDemolitionBack event. Change both
            // together, or receivers will mismatch the request.
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                    .obtainRetrofitService(GameService::class.java).gameBackAll(GameCastleType.Demolition)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }.subscribe(object : ProgressSubscriber<String>(activity,
                            ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        // dismiss is called only here, so the dialog stays open unless a reply
                        // arrives. The event carries the castle type together with the returned
                        // string.
                        override fun onNext(t: String) {
                            super.onNext(t)
                            EventBus.getDefault().post(GameDemolitionBack(GameCastleType.Demolition,t))
                            dismiss()
                        }
                    })
        }
        // Cancel and close both dismiss without contacting the server.
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel))
        requireView().findViewById<FontTextView1>(R.id.game_investigate_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.game_investigate_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Once the window exists, the dialog spans the full width and wraps its height.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): GameMiningBackDialog {
            return GameMiningBackDialog()
        }
    }
}
