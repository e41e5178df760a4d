/*
 * Shows one mining activity as a full-screen dialog: its time text, a row of gift images, a
 * dispatch button that looks active or disabled depending on the activity state, and a countdown
 * while the state is 1. The GameMining passed through newInstance is read in onCreate and drawn in
 * onViewCreated. The dialog registers on the simple EventBus in onCreate and unregisters in
 * onDestroy. Each GameActivity event reloads mining info from GameService and redraws the button
 * and countdown. When the countdown runs out, the dialog closes itself and posts GameActivity, and
 * the dispatch dialog it opens posts the same event after a dispatch.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameMining
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GameActivity
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.Subscriber

class GameActivityDialog : DialogFragment() {

    /**
     * Set once from arguments in onCreate; refresh does not replace it, so the dispatch button
     * keeps using the restPeople passed in.
     */
    private var miningInfo: GameMining? = null

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle)
        // A missing argument yields null, which dismisses the dialog and returns before the error
        // handler, repository manager and event bus registration are set up.
        miningInfo = arguments?.getSerializable(KEY_ATTACH) as GameMining?
        if (miningInfo == null) {
            dismiss()
            return
        }
        // Both come from the app component; errorHandler is later handed to the ProgressSubscriber
        // in refresh.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        org.simple.eventbus.EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.game_activity_time).text =
            miningInfo!!.activityTime
        // 礼物
        miningInfo?.giftList?.forEach {
            // Each gift entry becomes a 28dp square ImageView loaded by Glide and appended to
            // game_activity_content; the right margin of 10 is in raw pixels, since setMargins
            // takes pixels.
            val iv = ImageView(context)
            val lp = LinearLayout.LayoutParams(dp2px(28), dp2px(28))
            lp.setMargins(0, 0, 10, 0)
            iv.layoutParams = lp
            GlideArms.with(context!!).load(it).centerCrop().into(iv)
            requireView().findViewById<LinearLayout>(R.id.game_activity_content).addView(iv)
        }

        requireView().findViewById<ImageView>(R.id.game_board_close).setOnClickListener {
            dismiss()
        }

        // 改变状态
        requireView().findViewById<FontTextView1>(R.id.game_activity_btn).visibility =
            if (miningInfo!!.state == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // State 0 shows the active button and hides the disabled one; any other state does the
        // opposite.
        requireView().findViewById<LinearLayout>(R.id.game_activity_btn_disable).visibility =
            if (miningInfo!!.state == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<FontTextView1>(R.id.game_activity_btn).setOnClickListener {
            miningInfo?.run {
                // With no remaining people, the dispatch dialog is not opened, since it would
                // dismiss itself for a count of 0.
                if (restPeople == 0) {
                    showToast(this@GameActivityDialog, R.string.no_demolition_team_train_it)
                    return@run
                }
                // Shown through childFragmentManager so it belongs to this dialog; its dispatch
                // posts GameActivity, which reaches refresh here.
                GameActivityDialogDispatch.newInstance(restPeople)
                    .show(childFragmentManager, GameActivityDialogDispatch::class.simpleName)
            }
        }

        // 进入倒计时
        if (miningInfo!!.state == 1) {
            // endTime is in seconds, so the current time is divided by 1000; for example, endTime
            // 1000 and a current time of 940 seconds give a 60-second countdown.
            time(miningInfo!!.endTime - System.currentTimeMillis() / 1000)
        }
    }

    // 通过此方法来设置dialog的尺寸大小
    override fun onResume() {
        super.onResume()
        // Full screen in both directions. This is set in onResume because the dialog window exists
        // by then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the running interval so its ticks stop calling requireView once the fragment is
        // gone.
        closeCountDownTimer()
        org.simple.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on any GameActivity post, including the ones this dialog and the dispatch dialog send;
     * only the button states and the countdown are redrawn.
     */
    @Subscriber
    fun refresh(event: GameActivity) {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(GameService::class.java).gameMiningInfo()
            .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).map { it.result }
            .subscribe(object : ProgressSubscriber<GameMining>(activity, errorHandler) {
                override fun onNext(t: GameMining) {
                    super.onNext(t)
                    // The response can arrive after the view is destroyed, and requireView would
                    // throw then.
                    if (view == null) {
                        return
                    }
                    requireView().findViewById<FontTextView1>(R.id.game_activity_btn).visibility =
                        if (t.state == 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    requireView().findViewById<LinearLayout>(R.id.game_activity_btn_disable).visibility =
                        if (t.state == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    if (t.state == 1) {
                        // time first disposes any running countdown, so repeated events never
                        // leave two timers ticking.
                        time(t.endTime - System.currentTimeMillis() / 1000)
                    }
                }
            })
    }

    /**
     * Holds the single active countdown subscription; null when none runs.
     */
    private var countDownTimer: Disposable? = null

    fun time(leftTime: Long) {
        closeCountDownTimer()
        // interval emits 0, 1, 2 and so on, starting at once, and each tick shows max(leftTime -
        // tick, 0) seconds as milliseconds. With leftTime 3, the label shows 3, 2, 1 and 0
        // seconds, and on tick 4 (tick > leftTime) the timer stops, the dialog is dismissed and
        // GameActivity is posted; a negative leftTime shows 0 and closes on the first tick.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If the label is absent from the layout, the timer stops instead of failing on
                // the text assignment.
                if (requireView().findViewById<FontTextView1>(R.id.game_activity_left_time) == null) {
                    closeCountDownTimer()
                    return@subscribe
                }
                requireView().findViewById<FontTextView1>(R.id.game_activity_left_time).text =
                    TimeUtils.formatTime(1000 * Math.max(leftTime - it, 0))
                if (it > leftTime) {
                    closeCountDownTimer()
                    // dismissAllowingStateLoss is used because a tick can arrive after the host
                    // saved its state, where dismiss would throw.
                    dismissAllowingStateLoss()
                    // Tells listeners that the activity has ended, including this dialog's own
                    // refresh while it is still registered.
                    org.simple.eventbus.EventBus.getDefault().post(GameActivity())
                }
            }
    }

    /**
     * Does nothing when no timer is held, so it can be called both before starting a new countdown
     * and in onDestroy.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer!!.dispose()
            }
            countDownTimer = null
        }
    }

    companion object {
        private const val KEY_ATTACH = "KEY_ATTACH"

        @JvmStatic
        fun newInstance(mining: GameMining): GameActivityDialog {
            val fragment = GameActivityDialog()
            // bundleOf stores GameMining as a Serializable, matching the getSerializable read in
            // onCreate under the same key.
            fragment.arguments = bundleOf(
                KEY_ATTACH to mining
            )
            return fragment
        }
    }
}
