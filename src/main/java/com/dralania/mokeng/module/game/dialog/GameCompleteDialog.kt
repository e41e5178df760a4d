/*
 * Shows a result dialog after a game action finishes, styled as training, treatment or upgrade
 * complete for one castle type. newInstance packs the castle type, completion kind, tip text and a
 * request flag into the arguments. onCreate unpacks them, and onViewCreated picks the title,
 * colour, label and button drawable from them. Both buttons lead into onClick, which either just
 * closes the dialog or first reports the completion through GameService. On success it posts
 * GameUpdateCastle so listeners can refresh that castle, and the dialog closes after the call
 * either way.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_dialog_complete.*
import org.simple.eventbus.EventBus

class GameCompleteDialog : DialogFragment(), View.OnClickListener {

    /**
     * Castle type constant compared against GameCastleType; it picks the label text, is sent in
     * the completion call and is carried in the GameUpdateCastle event.
     */
    private var type = 0L
    /**
     * 1 selects the training style, 2 the treatment style and any other value the upgrade style;
     * it is also passed as the second argument of gameComplete.
     */
    private var completeType = 0
    private var tips: String? = null
    /**
     * When false, pressing either button only closes the dialog and makes no network call.
     */
    private var request = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // These keys must match the ones written in newInstance; a missing argument falls back to
        // 0, null or true.
        type = arguments?.getLong("KEY_TYPE") ?: 0
        completeType = arguments?.getInt("KEY_POSITION") ?: 0
        tips = arguments?.getString("KEY_ATTACH")
        request = arguments?.getBoolean("KEY_BOOLEAN") ?: true
        // Without tip text there is nothing to show in game_complete_after, so the dialog closes
        // itself straight away.
        if (tips == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel and outside-touch are turned off here, and the key listener below consumes the
        // back key, so only the two buttons can close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can only be closed via its buttons
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        game_complete_after.text = tips
        when (completeType) {
            1 -> {
                game_complete_title.text = getString(R.string.training_complete)
                game_complete_title.setTextColor(resources.getColor(R.color.custom_red))
                // Training only labels these four types; a type without a branch here, such as
                // Main or Hospital, keeps the text the layout inflates.
                when (type) {
                    GameCastleType.Thief -> game_complete_type.text = getString(R.string.thief_member)
                    GameCastleType.Demolition -> game_complete_type.text = getString(R.string.demolition_team_member)
                    GameCastleType.Bouncer -> game_complete_type.text = getString(R.string.security_member)
                    GameCastleType.Scout -> game_complete_type.text = getString(R.string.scout_member)
                }
                game_complete_sure.background = resources.getDrawable(R.drawable.game_btn_red)
            }
            2 -> {
                game_complete_title.text = getString(R.string.treatment_complete)
                game_complete_title.setTextColor(resources.getColor(R.color.custom_green))
                game_complete_type.text = getString(R.string.rehabilitation_staff)
                game_complete_sure.background = resources.getDrawable(R.drawable.game_btn_green)
            }
            else -> {
                game_complete_title.text = getString(R.string.upgrade_complete)
                game_complete_title.setTextColor(resources.getColor(R.color.app_color_blue))
                when (type) {
                    GameCastleType.Thief -> game_complete_type.text = getString(R.string.current_thief_level)
                    GameCastleType.Demolition -> game_complete_type.text = getString(R.string.current_demolition_team_level)
                    GameCastleType.Bouncer -> game_complete_type.text = getString(R.string.current_security_level)
                    GameCastleType.Scout -> game_complete_type.text = getString(R.string.current_scout_level)
                    GameCastleType.Main -> game_complete_type.text = getString(R.string.current_city_level)
                    GameCastleType.Hospital -> game_complete_type.text = getString(R.string.current_hospital_level)
                }
                game_complete_sure.background = resources.getDrawable(R.drawable.game_btn_blue)
            }
        }
        game_complete_close.setOnClickListener(this)
        game_complete_sure.setOnClickListener(this)
        AnimUtils.zoom(game_complete_sure)
    }

    override fun onResume() {
        super.onResume()
        // The window width is set here, when the dialog's window exists, so the dialog spans the
        // screen width while its height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The close and confirm buttons share this listener, so with request true even the close
     * button reports the completion before dismissing.
     */
    override fun onClick(v: View) {
        if (!request) {
            dismiss()
            return
        }
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java).gameComplete(type, completeType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                true
            }
            .subscribe(object : ProgressSubscriber<Boolean>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    EventBus.getDefault().post(GameUpdateCastle(type))
                    dismiss()
                }

                // The dialog also closes on failure, after the base subscriber has handled the
                // error, so a failed report is not retried from here.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismiss()
                }
            })
    }

    companion object {

        @JvmStatic
        fun newInstance(type: Long, completeType: Int, tips: String, request: Boolean = true): GameCompleteDialog {
            val gameCompleteDialog = GameCompleteDialog()
            gameCompleteDialog.arguments = bundleOf("KEY_TYPE" to type, "KEY_POSITION" to completeType, "KEY_ATTACH" to tips, "KEY_BOOLEAN" to request)
            return gameCompleteDialog
        }

    }

}
