/*
 * Shows the details of one activity stand (camp) in a full-screen dialog, built from a GameStand
 * object and two strings passed in through arguments. onCreate reads the arguments and
 * onViewCreated wires the scout and occupy/adjust buttons before calling updateUI to fill the
 * views. updateUI starts a one-second timer that refreshes the remaining-time and occupation-time
 * labels. When either time runs out, the timer stops and the stand is fetched again from
 * GameService. If the fetched state is 3, a result dialog replaces this one.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.GameStand
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.DrawableTextView1
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.max
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 活动营地信息弹窗
 */
class GameActivityStandDialog : DialogFragment() {
    /**
     * Set once in onCreate; state 0 hides the occupant block, state 1 with a matching user id
     * selects the adjust flow, and state 3 turns both updateUI and the occupy button into no-ops.
     */
    private var standInfo: GameStand? = null
    /**
     * x and y are passed unchanged to gameStandInfo in request, which does nothing when either is
     * null or empty.
     */
    private var x: String? = null
    private var y: String? = null
    /**
     * Holds the single live ticker; time disposes any previous one before assigning, and onDestroy
     * disposes the last.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Handed to the ProgressSubscriber in request so network errors go through the app's shared
     * RxErrorHandler.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it belongs in onCreate rather than
        // onViewCreated.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // These keys must match the ones written in newInstance.
        standInfo = arguments?.getSerializable("KEY_OBJECT") as GameStand?
        x = arguments?.getString("KEY_ATTACH")
        y = arguments?.getString("KEY_OTHER")
        // Without a stand there is nothing to show, so the dialog dismisses itself right away.
        if (standInfo == null) {
            dismiss()
        } else {
            errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
            repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_activity_stand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        frame(
                requireView().findViewById(R.id.game_activity_stand_user_avatar_vip),
                requireView().findViewById(R.id.game_activity_stand_user_avatar)
        )
        requireView().findViewById<ImageView>(R.id.game_board_close).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn1))
        requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn1).setOnClickListener {
            // The scout action needs the Scout entry from the local game config table; if it is
            // missing, a toast is shown and this dialog stays open.
            DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Scout)?.let { config ->
                GameInvestigateDialog.newInstance(config, standInfo!!.pitId, 1).show(fragmentManager!!, GameInvestigateDialog::class.java.simpleName)
                dismiss()
            } ?: showToast(R.string.not_get_config_info)
        }
        AnimUtils.zoom(requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn2))
        requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn2).setOnClickListener {
            standInfo?.let {
                // A finished stand (state 3) ignores the tap.
                if (it.state == 3) return@setOnClickListener
                // With restPeople at 0 nobody more can be sent, so only a toast is shown.
                if (it.restPeople == 0) {
                    showToast(R.string.no_security_train_it)
                    return@setOnClickListener
                }
                val userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                if (userInfo != null && it.state == 1 && it.nowStation.userId == userInfo.id) {
                    GameDispatchChangeDialog.newInstance(it.pitId, it.soldierNum, it.restPeople, 97).show(fragmentManager!!, "sdklfj")
                } else {
                    GameActivityStandDialogDispatch.newInstance(it.pitId, it.restPeople, if (it.isScout() == 1) "${it.soldierNum}" else getString(R.string.unknown)).show(fragmentManager!!, GameActivityStandDialogDispatch::class.java.simpleName)
                }
                // Each path that opens another dialog also closes this one.
                dismiss()
            }
        }
        // Runs after the listeners are set, so the enabled flags and texts from updateUI override
        // the layout defaults.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // The window only exists once the dialog is shown, so the match-parent size is applied
        // here instead of in onCreate.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker so its callback no longer calls requireView after the fragment is gone.
        closeCountDownTimer()
    }

    private fun updateUI() {
        standInfo?.let {
            // For a finished stand the views keep their layout defaults and no timer starts.
            if (it.state == 3) return
            GlideArms.with(requireContext()).load(it.prize).apply(RequestOptions().override(dp2px(250)).transform(CenterCrop(), RoundedCorners(dp2px(32)))).into(requireView().findViewById(R.id.game_activity_stand_prize))
            // Each gift gets a new 28dp image view appended to the content row, so every call adds
            // more views. The right margin of 10 is in raw pixels, not dp.
            it.giftList?.forEach { image ->
                ImageView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(dp2px(28), dp2px(28)).apply {
                        setMargins(0, 0, 10, 0)
                    }
                    GlideArms.with(requireContext()).load(image).centerCrop().into(this)
                    requireView().findViewById<LinearLayout>(R.id.game_activity_content).addView(this)
                }
            }
            // Scouting is allowed only while the stand is unscouted; the soldier count is shown as
            // unknown until then.
            requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn1).isEnabled = it.isScout() == 0
            if (it.isScout() == 0) {
                requireView().findViewById<FontTextView1>(R.id.game_activity_stand_investigate).text = getString(R.string.unknown)
            } else {
                requireView().findViewById<FontTextView1>(R.id.game_activity_stand_investigate).text = "${it.soldierNum}"
            }
            requireView().findViewById<TextView>(R.id.game_activity_tips).text = it.tips
            // Remaining time in seconds, since activityEndTime is compared with the clock divided
            // by 1000. For example, an end time 90 s ahead gives leftTime 90.
            time(it.activityEndTime - System.currentTimeMillis() / 1000)
            if (it.state == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.game_activity_stand_user_layout_con).visibility = View.GONE
            } else {
                GlideArms.with(requireContext()).load(it.nowStation.userAvatar).apply(RequestOptions().override(dp2px(50)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(requireView().findViewById(R.id.game_activity_stand_user_avatar))
                GlideArms.with(requireContext()).load(it.nowStation.avatarFrame).into(requireView().findViewById(R.id.game_activity_stand_user_avatar_vip))
                requireView().findViewById<FontTextView1>(R.id.game_activity_stand_user_name).text = it.nowStation.userName
                val userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                if (userInfo != null && it.nowStation.userId == userInfo.id) {
                    requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn2).text = getString(R.string.adjustment)
                    requireView().findViewById<FontTextView1>(R.id.game_activity_stand_investigate).text = "${it.soldierNum}"
                    requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn1).isEnabled = false
                } else {
                    requireView().findViewById<DrawableTextView1>(R.id.game_activity_stand_btn2).text = getString(R.string.occupy)
                }
            }
        }
    }

    /**
     * Tick n counts seconds since the start, and the first tick fires at once because the initial
     * delay is 0. With leftTime 90, tick 30 shows 60 seconds as 60000 ms, and the count is clamped
     * at 0.
     */
    private fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // If the label cannot be found, the ticker is closed and nothing else
                            // runs.
                            requireView().findViewById<FontTextView1>(R.id.game_activity_stand_left_time)?.let { view ->
                                view.text =
                                        "${getString(R.string.left_time)}：${TimeUtils.formatTime1(max(leftTime - it, 0) * 1000)}"
                                standInfo?.nowStation?.let { station ->
                                    val sec = station.startTimeSec
                                    requireView().findViewById<FontTextView1>(R.id.game_activity_stand_user_time)
                                            .text =
                                            TimeUtils.formatTime1((System.currentTimeMillis() / 1000 - sec) * 1000)
                                    val needTime = System.currentTimeMillis() / 1000 - sec
                                    // Once elapsed seconds reach winSec (for example 600 s after
                                    // start when winSec is 600), the stand is fetched again and
                                    // the tick ends early.
                                    if (needTime >= standInfo!!.winSec) {
                                        closeCountDownTimer()
                                        request()
                                        return@subscribe
                                    }
                                }
                                // The strict comparison means that with leftTime 90 the refetch
                                // happens on tick 91, one second after the label first shows 0.
                                if (it > leftTime) {
                                    closeCountDownTimer()
                                    request()
                                }
                            } ?: kotlin.run {
                                closeCountDownTimer()
                                return@subscribe
                            }
                        }
    }

    /**
     * Safe to call repeatedly; the field is cleared, so a later call finds nothing to dispose.
     */
    private fun closeCountDownTimer() {
        countDownTimer?.let {
            if (!it.isDisposed) it.dispose()
            countDownTimer = null
        }
    }

    private fun request() {
        if (x.isNullOrEmpty() || y.isNullOrEmpty()) return
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(GameService::class.java)
            .gameStandInfo(x!!, y!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response.result!! }
            .subscribe(object : ProgressSubscriber<GameStand>(activity, errorHandler) {
                override fun onNext(t: GameStand) {
                    super.onNext(t)
                    // Only a finished stand changes anything; any other state leaves the dialog
                    // open with the ticker already stopped.
                    if (t.state == 3) {
                        // The result dialog is added under this class's simple name, and the
                        // state-loss variants are used because the response can arrive after the
                        // host has saved its state.
                        val fm = fragmentManager ?: return
                        fm.beginTransaction()
                            .add(GameActivityStandResultDialog.newInstance(t), GameActivityStandDialog::class.java.simpleName)
                            .commitAllowingStateLoss()
                        dismissAllowingStateLoss()
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(standInfo: GameStand, x: String, y: String): GameActivityStandDialog {
            return GameActivityStandDialog().apply {
                arguments = bundleOf(
                        "KEY_OBJECT" to standInfo,
                        "KEY_ATTACH" to x,
                        "KEY_OTHER" to y
                )
            }
        }
    }
}
