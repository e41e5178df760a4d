/*
 * Shows a full-screen dialog for one board entry passed in as a BoardDetail, turning its fields
 * into a status line, images and three action buttons: investigate, demolition and thief.
 * onViewCreated picks the status and button states from whether the current user is the thief and
 * whether the pit was scouted. While the shield end time lies in the future it disables every
 * action and runs a one-second countdown that re-enables them when time runs out. Demolition and
 * thief either open a shield-break dialog or fetch gameRestPeople and pass the result to a
 * dispatch dialog. EventBus registration in onCreate lets GamePCBreak resume an action and lets
 * the close events dismiss the dialog.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.GameRestPeople
import com.dralania.mokeng.app.event.GameEventCloseAll
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.event.GamePCBreak
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.dialog.GameDispatchDialog
import com.dralania.mokeng.module.game.dialog.GameInvestigateDialog
import com.dralania.mokeng.module.game.dialog.GameProtectiveCoverBreakDialog
import com.dralania.mokeng.module.game.dialog.GameThiefBackDialog
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class GameBoardDetail1Dialog : DialogFragment() {
    /**
     * Null only when the arguments carried no BoardDetail; every method that reads it returns
     * early on null.
     */
    private var mDetail: BoardDetail? = null
    /**
     * At most one countdown subscription is kept, because time() disposes any previous one before
     * storing the new one.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Remaining shield seconds, clamped at zero and rewritten on each countdown tick.
     */
    private var mLeftTime: Long = 0

    companion object {

        @JvmStatic
        fun newInstance(detail: BoardDetail
        ): GameBoardDetail1Dialog {
            val dialog = GameBoardDetail1Dialog()
            // The key must match the one onCreate reads with getSerializable.
            dialog.arguments = bundleOf("KEY_OBJECT" to detail)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the platform frame; the window size is set later, in onResume.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        mDetail = arguments?.getSerializable("KEY_OBJECT") as BoardDetail?
        if (mDetail == null) {
            // Without a detail there is nothing to show, so the dialog dismisses itself and
            // returns before registering on the EventBus.
            dismiss()
            return
        }
        // Registration pairs with unregister in onDestroy and must happen before any
        // GameEventCloseAll, GamePCBreak or GameEventCloseAllAndRefresh can reach the Subscriber
        // methods below.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_board_detail1, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detail = mDetail ?: return
        requireView().findViewById<TextView>(R.id.game_board_user_name).text = detail.userName

        // The logged-in user comes from the app cache under the kept UserInfo key; when nothing is
        // cached it is null and the own-thief case below cannot match. The investigate button
        // starts enabled only for a pit that is not scouted.
        val userInfo = ArmsUtils.obtainAppComponentFromContext(context).extras()
            .get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

        requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_investigate).isEnabled =
            detail.isScout != 1
        // Cases are tried in order and the first match wins: the user is the thief, scouted with
        // thieves, scouted without thieves, unscouted with thieves, then unknown. Example: isScout
        // = 1 and thiefSoldierNum = 0, with another user as thief, falls to the third case and
        // shows safeSoldierNum in blue.
        if (userInfo != null && userInfo.id == detail.thiefUserId) {
            requireView().findViewById<TextView>(R.id.game_board_status).text =
                getString(R.string.cumulative_income) + detail.thiefIncomePrice
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setTextColor(resources.getColor(R.color.custom_red))
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_thief_26), null, null, null)

            // As the thief, the user sees recall, and demolition is disabled; the click still goes
            // to thiefAction, which then routes to GameThiefBackDialog.
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).text =
                getString(R.string.recall)
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).isEnabled =
                false
        } else if (detail.isScout == 1 && detail.thiefSoldierNum > 0) {
            // Scouted and occupied: the thief soldier count is shown in red.
            requireView().findViewById<TextView>(R.id.game_board_status).text =
                detail.thiefSoldierNum.toString()
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setTextColor(resources.getColor(R.color.custom_red))
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_thief_26), null, null, null)
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).text =
                getString(R.string.invade)
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).isEnabled =
                true
        } else if (detail.isScout == 1) {
            // Scouted and free of thieves: the safe soldier count is shown in blue, while the
            // thief button text and demolition state are left unchanged in this branch.
            requireView().findViewById<TextView>(R.id.game_board_status).text =
                detail.safeSoldierNum.toString()
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setTextColor(resources.getColor(R.color.app_color_blue))
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null)
        } else if (detail.thiefSoldierNum > 0) {
            // Thieves are present but no scout was done, so only a hacked label is shown, not a
            // count.
            requireView().findViewById<TextView>(R.id.game_board_status).text =
                getString(R.string.has_been_hacked)
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setTextColor(resources.getColor(R.color.custom_red))
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_thief_26), null, null, null)

            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).text =
                getString(R.string.invade)
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).isEnabled =
                true
        } else {
            requireView().findViewById<TextView>(R.id.game_board_status).text =
                getString(R.string.unknown)
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setTextColor(resources.getColor(R.color.app_color_blue))
            requireView().findViewById<TextView>(R.id.game_board_status)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null)
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).text =
                getString(R.string.invade)
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).isEnabled =
                true
        }
        // shieldEndTime is in seconds, hence the multiplication before comparing with the
        // millisecond clock. An active shield disables all three buttons, overriding the branches
        // above, and time() gets the seconds left; for example, an end time 90 s ahead passes 90.
        if (detail.shieldEndTime * 1000 > System.currentTimeMillis()) {
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_investigate).isEnabled =
                false
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).isEnabled =
                false
            requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).isEnabled =
                false
            time(detail.shieldEndTime - System.currentTimeMillis() / 1000)
            requireView().findViewById<com.dralania.mokeng.widget.FontTextView1>(R.id.game_board_protective_cover).visibility =
                View.VISIBLE
        } else {
            // With no active shield, any countdown left running is disposed and the shield label
            // is hidden.
            closeCountDownTimer()
            requireView().findViewById<com.dralania.mokeng.widget.FontTextView1>(R.id.game_board_protective_cover).visibility =
                View.GONE
        }

        requireView().findViewById<TextView>(R.id.game_board_xy).text = detail.coordinate
        // The rate gets a percent sign appended, so 12 shows as 12%.
        requireView().findViewById<TextView>(R.id.game_board_rate).text = detail.rate.toString() + "%"
        requireView().findViewById<TextView>(R.id.game_board_price).text = detail.nowPrice
        requireView().findViewById<TextView>(R.id.game_board_left_gold).text = detail.surplusIncome

        // The cover is center-cropped and then rounded by 32 dp; thumbnail(0.1f) loads a
        // tenth-size version first.
        GlideArms.with(requireContext()).load(
            detail.coverPic
        ).apply(
            RequestOptions().transform(
                CenterCrop(),
                RoundedCorners(dp2px(32))
            )
        ).thumbnail(0.1f)
            .into(requireView().findViewById(R.id.game_board_pic))
        // The avatar is requested at 64 dp before the crop and the 12 dp rounding.
        GlideArms.with(requireContext()).load(detail.userAvatar).apply(
            (RequestOptions().override(dp2px(64)))
                .transform(CenterCrop(), RoundedCorners(dp2px(12)))
        )
            .into(requireView().findViewById(R.id.game_board_user_avatar))
        requireView().findViewById<ImageView>(R.id.game_board_user_avatar).setOnClickListener {
            PageUtils.roleJumpRouter(activity, 0, detail.userId)
        }
        frame(requireView().findViewById(R.id.game_board_user_vip), requireView().findViewById(R.id.game_board_user_avatar))
        GlideArms.with(requireContext()).load(detail.avatarFrame).into(requireView().findViewById(R.id.game_board_user_vip))
        requireView().findViewById<ImageView>(R.id.game_board_close).setOnClickListener { dismiss() }
        AnimUtils.zoom(requireView().findViewById(R.id.game_board_pic_btn))
        requireView().findViewById<ImageView>(R.id.game_board_pic_btn).setOnClickListener {
            // Does nothing when protoId is null.
            detail.protoId?.let { protoId -> PageUtils.jumpRouter(activity, 0, protoId) }
        }
        requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_investigate).setOnClickListener {
            // Investigation needs the locally stored Scout config; when the DAO has none, a toast
            // is shown and no dialog opens.
            val config = DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Scout) ?: run {
                showToast(R.string.not_get_config_info)
                return@setOnClickListener
            }
            GameInvestigateDialog.newInstance(config, detail.userPitId)
                .show(childFragmentManager, "sdklfj")
        }
        requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).setOnClickListener {
            // When haveShield is set, the break dialog opens with type 0, the same value
            // updateUI(GamePCBreak) maps back to demolitionAction for this userPitId.
            if (detail.haveShield == 1) {
                GameProtectiveCoverBreakDialog.newInstance(detail.userPitId, 0)
                    .show(childFragmentManager,GameProtectiveCoverBreakDialog::class.simpleName)
            } else {
                demolitionAction()
            }
        }
        requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).setOnClickListener {
            // Type 1 here pairs with the thiefAction branch of updateUI(GamePCBreak).
            if (detail.haveShield == 1) {
                GameProtectiveCoverBreakDialog.newInstance(detail.userPitId,1)
                    .show(childFragmentManager,GameProtectiveCoverBreakDialog::class.simpleName)
            } else {
                thiefAction()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Sizing runs on every resume, and only while getDialog() returns a dialog; MATCH_PARENT
        // in both directions fills the screen.
        val dialog = getDialog()
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            //设置宽度和高度
            dialog.window?.setLayout(width, height)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus delivery once the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fetches gameRestPeople on an IO thread, observes on the main thread and unwraps result
     * before choosing the next dialog; the subscriber is built with the app's rxErrorHandler.
     */
    private fun thiefAction() {
        val detail = mDetail ?: return
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(GameService::class.java)
            .gameRestPeople()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { re -> re.result }
            .subscribe(object :
                ProgressSubscriber<GameRestPeople>(this.activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                override fun onNext(t: GameRestPeople) {
                    super.onNext(t)
                    // The cached user is read again when the reply arrives: the thief gets
                    // GameThiefBackDialog with income and soldier count, and anyone else gets an
                    // invasion dispatch.
                    val userInfo = ArmsUtils.obtainAppComponentFromContext(context).extras()
                        .get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (userInfo != null && userInfo.id == detail.thiefUserId) {
                        // The Scout config is only checked for presence; when it is absent, a
                        // toast is shown and the return leaves onNext without opening a dialog.
                        DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Scout) ?: run {
                            showToast(R.string.not_get_config_info)
                            return
                        }
                        GameThiefBackDialog.newInstance(
                            detail.userPitId,
                            detail.thiefIncomePrice,
                            detail.thiefSoldierNum
                        )
                            .show(childFragmentManager, "sdklfj")
                    } else {
                        // The TypeRuQin dispatch receives both the board detail and the freshly
                        // fetched GameRestPeople.
                        GameDispatchDialog.newInstance(GameDispatchDialog.TypeRuQin, detail, t)
                            .show(childFragmentManager, "sdklfj")
                    }
                }
            })
    }

    /**
     * Sends the same request as thiefAction, but always opens GameDispatchDialog in TypeChaiQian
     * mode, whoever the user is.
     */
    private fun demolitionAction() {
        val detail = mDetail ?: return
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(GameService::class.java)
            .gameRestPeople()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { re -> re.result }
            .subscribe(object :
                ProgressSubscriber<GameRestPeople>(this.activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                override fun onNext(t: GameRestPeople) {
                    super.onNext(t)
                    GameDispatchDialog.newInstance(GameDispatchDialog.TypeChaiQian, detail, t)
                        .show(childFragmentManager, "sdklfj")
                }
            })
    }
    /**
     * Both close events use dismissAllowingStateLoss, so they can dismiss even after state is
     * saved, when plain dismiss() would throw.
     */
    @Subscriber
    fun closeEvent(event: GameEventCloseAll) {
        dismissAllowingStateLoss()
    }
    @Subscriber
    fun updateUI(event: GamePCBreak) {
        val detail = mDetail ?: return
        // Events for other pits are ignored, and type values other than 0 and 1 do nothing.
        if (detail.userPitId== event.userPitId) {
            if (event.type==0) {
                demolitionAction()
            } else if (event.type==1) {
                thiefAction()
            }
        }
    }

    @Subscriber
    fun updateUI(event: GameEventCloseAllAndRefresh) {
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        // The timer reaches views through requireView(), so it is disposed before the view is torn
        // down.
        closeCountDownTimer()
        super.onDestroyView()
    }
    /**
     * Ticks every second from 0 on the main thread; each tick l shows max(leftTime - l, 0)
     * seconds, formatted as milliseconds. With leftTime 90, tick 0 shows 90 s and tick 90 shows 0.
     * Tick 91 is the first where l > leftTime, and it stops the timer and restores the buttons.
     */
    private fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { l ->
                requireView().findViewById<FontTextView1?>(R.id.game_board_protective_cover)
                    ?: run {
                        // When the shield label cannot be found, the timer stops instead of
                        // updating.
                        closeCountDownTimer()
                        return@subscribe
                    }
                mLeftTime = Math.max(leftTime - l, 0L)
                requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover).text =
                    TimeUtils.formatTime1(mLeftTime * 1000)
                if (l > leftTime) {
                    closeCountDownTimer()
                    requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover).visibility =
                        View.GONE
                    // After expiry the thief button is re-enabled, demolition only when the
                    // current user is not the thief, and investigate only when the pit is not
                    // scouted, repeating the checks from onViewCreated.
                    requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_thief).isEnabled =
                        true
                    val userInfo = ArmsUtils.obtainAppComponentFromContext(context).extras()
                        .get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_demolition).isEnabled =
                        !(userInfo != null && userInfo.id == mDetail?.thiefUserId)
                    requireView().findViewById<com.dralania.mokeng.widget.DrawableTextView1>(R.id.game_board_bottom_btn_investigate).isEnabled =
                            mDetail?.isScout != 1
                }
            }
    }

    /**
     * Disposes a still-live subscription and clears the field, so a call with no timer does
     * nothing.
     */
    private fun closeCountDownTimer() {
        countDownTimer?.let {
            if (!it.isDisposed) {
                countDownTimer?.dispose()
            }
            countDownTimer = null
        }
    }
}
