/*
 * Shows a pit's protective cover: a countdown of the remaining shield time and two cover props
 * that can be bought or used. onViewCreated wires the buttons, starts an Rx one-second countdown
 * when the shield has not yet ended, and loads the props from GameService.gamePropList(0) into
 * mPropList and the two buttons. A button tap passes prop 0 or 1 to either
 * GameProtectiveCoverTipDialog or GameProtectiveCoverSureDialog. The dialog registers on EventBus
 * in onCreate and unregisters in onDestroy, and any GameRefreshDetail event closes it.
 * onDestroyView disposes both the countdown and the request.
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
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameProp
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GameRefreshDetail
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
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class GameProtectiveCoverDialog : DialogFragment() {

    private var userPitId: String? = null
    /**
     * Unix time in seconds; it is multiplied by 1000 before each comparison with
     * currentTimeMillis.
     */
    private var shieldEndTime: Long = 0 //秒
    private var countDownTimer: Disposable? = null
    private var propListRequest: Disposable? = null
    /**
     * Remaining seconds from the most recent tick, clamped so it never goes below 0.
     */
    private var mLeftTime: Long = 0 //秒
    /**
     * Filled only from a response with at least two props; each button reads index 0 or 1 from it.
     */
    private val mPropList: MutableList<GameProp> by lazy { mutableListOf<GameProp>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        userPitId = arguments?.getString(KEY_ID)
        shieldEndTime = arguments?.getLong(KEY_ATTACH) ?: 0
        if (userPitId.isNullOrEmpty()) {
            dismiss()
            // Returning here skips the EventBus registration for an instance that is already being
            // dismissed.
            return
        }
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_dialog_protective_cover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener {
            dismiss()
        }
        AnimUtils.zoom(requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn1))
        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn1).setOnClickListener {
            // Taps are ignored until the prop list has loaded with at least two entries.
            if (mPropList.size < 2)
                return@setOnClickListener
            // The tip dialog is chosen when the "SP_Game_Protective_Cover" preference is not 1 and
            // the shield is still running. For example, with shieldEndTime 1000 and now 999500 ms,
            // 1000000 >= 999500, so the tip dialog opens. Otherwise the sure dialog opens
            // directly.
            if (DataHelper.getIntergerSF(activity, "SP_Game_Protective_Cover") != 1 && (shieldEndTime * 1000) >= System.currentTimeMillis()) {
                GameProtectiveCoverTipDialog.newInstance(userPitId!!, mPropList[0]).show(
                    fragmentManager!!,
                    GameProtectiveCoverTipDialog::class.simpleName
                )
            } else {
                GameProtectiveCoverSureDialog.newInstance(userPitId!!, mPropList[0]).show(
                    fragmentManager!!,
                    GameProtectiveCoverSureDialog::class.simpleName
                )
            }
        }
        AnimUtils.zoom(requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn2))
        // Same flow as the first button, but it uses the second prop.
        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn2).setOnClickListener {
            if (mPropList.size < 2)
                return@setOnClickListener
            if (DataHelper.getIntergerSF(activity, "SP_Game_Protective_Cover") != 1 && (shieldEndTime * 1000) >= System.currentTimeMillis()) {
                GameProtectiveCoverTipDialog.newInstance(userPitId!!, mPropList[1]).show(
                    fragmentManager!!,
                    GameProtectiveCoverTipDialog::class.simpleName
                )
            } else {
                GameProtectiveCoverSureDialog.newInstance(userPitId!!, mPropList[1]).show(
                    fragmentManager!!,
                    GameProtectiveCoverSureDialog::class.simpleName
                )
            }
        }
        if (shieldEndTime * 1000 > System.currentTimeMillis()) {
            // Integer division turns the current time into seconds. For example, end 1000 s and
            // now 999500 ms give 1000 - 999 = 1 second left.
            time(shieldEndTime - ((System.currentTimeMillis()) / 1000))
        }
        ArmsUtils.obtainAppComponentFromContext(context)
            .repositoryManager()
            .obtainRetrofitService(GameService::class.java)
            .gamePropList(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { propListRequest = it }
            .map { it.result }
            .subscribe(object : ProgressSubscriber<List<GameProp>>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                override fun onNext(propList: List<GameProp>) {
                    super.onNext(propList)
                    // With fewer than two props, the list, labels and buttons keep their previous
                    // state.
                    if (propList.size < 2)
                        return
                    mPropList.clear()
                    mPropList.addAll(propList)
                    // The label is the prop's action followed by the hour string. For example, an
                    // action of 24 shows "+24" and then that text.
                    requireView().findViewById<FontTextView1>(R.id.game_protective_cover_text1).text = "+${propList[0].action}${getString(R.string.hour)}"
                    requireView().findViewById<FontTextView1>(R.id.game_protective_cover_text2).text = "+${propList[1].action}${getString(R.string.hour)}"

                    // When the user owns this prop, the button shows the owned count with a ticket
                    // icon; otherwise it shows the price with a gold icon. Both icons are 24dp
                    // square.
                    if (propList[0].myNum > 0) {
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn1).text = propList[0].myNum.toString()
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn1).setDrawable(0, resources.getDrawable(R.mipmap.game_ic_protect_ticket), 24.dp2px(), 24.dp2px())
                    } else {
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn1).text = propList[0].price
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn1).setDrawable(0, resources.getDrawable(R.mipmap.game_ic_gold), 24.dp2px(), 24.dp2px())
                    }
                    if (propList[1].myNum > 0) {
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn2).text = propList[1].myNum.toString()
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn2).setDrawable(0, resources.getDrawable(R.mipmap.game_ic_protect_ticket), 24.dp2px(), 24.dp2px())
                    } else {
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn2).text = propList[1].price
                        requireView().findViewById<DrawableTextView1>(R.id.game_protective_cover_btn2).setDrawable(0, resources.getDrawable(R.mipmap.game_ic_gold), 24.dp2px(), 24.dp2px())
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // Both subscriptions are disposed before the view goes away, so no tick or response
        // reaches requireView afterwards.
        closeCountDownTimer()
        propListRequest?.dispose()
        propListRequest = null
        super.onDestroyView()
    }

    /**
     * 秒
     * */
    private fun time(leftTime: Long) {
        // Any running countdown is stopped first, so repeated calls leave only one timer active.
        closeCountDownTimer()
        // interval emits 0 at once and then one more each second, so the tick value equals the
        // elapsed seconds.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The timer stops when the label cannot be found in the view.
                if (requireView().findViewById<FontTextView1>(R.id.game_protective_cover_left_time) == null) {
                    closeCountDownTimer()
                    return@subscribe
                }
                // For example, with leftTime 5 and tick 3 the label shows 2 seconds; ticks past 5
                // clamp to 0.
                mLeftTime = Math.max(leftTime - it, 0L)

                // formatTime1 receives milliseconds, so the seconds are scaled by 1000.
                requireView().findViewById<FontTextView1>(R.id.game_protective_cover_left_time).text = TimeUtils.formatTime1(mLeftTime * 1000)
                // The timer stops only when a tick exceeds leftTime. With leftTime 5, ticks 5 and
                // 6 both show 0, and it stops on tick 6.
                if (it > leftTime) {
                    closeCountDownTimer()
                }
            }
    }

    /**
     * This can be called repeatedly; it disposes the timer at most once and clears the reference.
     */
    private fun closeCountDownTimer() {
        countDownTimer?.apply {
            if (!isDisposed) dispose()
        }
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any posted GameRefreshDetail closes this dialog; the state-loss variant still dismisses
     * after the host's state has been saved.
     */
    @Subscriber
    fun closeEvent(event: GameRefreshDetail) {
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_ID = "KEY_ID"
        private const val KEY_ATTACH = "KEY_ATTACH"

        /**
         * @param userPitId 宝坑用户ID
         * */
        @JvmStatic
        fun newInstance(userPitId: String, shieldEndTime: Long) = GameProtectiveCoverDialog().apply {
            // The end time is stored under KEY_ATTACH, and onCreate reads it back with getLong.
            arguments = bundleOf(KEY_ID to userPitId, KEY_ATTACH to shieldEndTime)
        }
    }
}
