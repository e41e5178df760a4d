/*
 * Displays one BoardDetail, passed in through newInstance's arguments, as a full-screen dialog
 * whose buttons open the sale, soldier dispatch, upgrade and protective-cover dialogs. onCreate
 * reads the detail and registers with EventBus, onViewCreated binds every view and listener from
 * it, and onDestroy unregisters. A shield countdown runs as an RxJava interval held in
 * countDownTimer, which every path restarts or disposes through closeCountDownTimer, including
 * onDestroyView. A GameRefreshDetail event refetches the detail by its x and y and redraws only
 * the protective-cover state, while the two close events dismiss the dialog.
 */
package com.dralania.mokeng.module.game

import android.os.Bundle
import android.util.TypedValue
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
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.GameDetailLite
import com.dralania.mokeng.app.data.entity.newversion.GameRestPeople
import com.dralania.mokeng.app.event.GameEventCloseAll
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.event.GameRefreshDetail
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.dialog.GameDispatchChangeDialog
import com.dralania.mokeng.module.game.dialog.GameDispatchDialog
import com.dralania.mokeng.module.game.dialog.GameProtectiveCoverDialog
import com.dralania.mokeng.widget.DrawableTextView1
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class GameBoardDetailDialog : DialogFragment() {
    /**
     * Set from the arguments in onCreate and replaced on each GameRefreshDetail reply; the refresh
     * handler dereferences it with !!, so it must be non-null whenever that event arrives.
     */
    var mDetail: BoardDetail? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle);
        mDetail = arguments?.getSerializable("KEY_OBJECT") as BoardDetail?
        if (null == mDetail) {
            dismiss()
            return;
        }
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_dialog_board_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDetail?.let { detail ->
            view.findViewById<TextView>(R.id.game_board_user_name).text = detail.userName
            // Thieves take precedence: thiefSoldierNum 2 shows the stolen label plus
            // thiefIncomePrice in red with the thief icon, while with no thieves the text is
            // safeSoldierNum in blue with the security icon.
            view.findViewById<TextView>(R.id.game_board_status).text =
                if (detail.thiefSoldierNum > 0) getString(R.string.has_been_stolen) + detail.thiefIncomePrice else detail.safeSoldierNum.toString()
            view.findViewById<TextView>(R.id.game_board_status).setTextColor(
                resources.getColor(
                    if (detail.thiefSoldierNum > 0) R.color.custom_red else R.color.app_color_blue
                )
            )
            view.findViewById<TextView>(R.id.game_board_status).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(
                    if (detail.thiefSoldierNum > 0) R.mipmap.game_ic_thief_26 else R.mipmap.game_ic_public_security_26
                ), null, null, null
            )
            view.findViewById<TextView>(R.id.game_board_xy).text = detail.coordinate
            view.findViewById<TextView>(R.id.game_board_rate).text = "${detail.rate}%"
            view.findViewById<TextView>(R.id.game_board_price).text = detail.nowPrice
            view.findViewById<TextView>(R.id.game_board_left_gold).text = detail.surplusIncome
            view.findViewById<DrawableTextView1>(R.id.game_home_bottom_point).text =
                getString(R.string.sale) + detail.capturePrice

            // thumbnail(0.1f) asks Glide for a version at a tenth of the size to show while the
            // full cover loads; both are center-cropped with 32dp rounded corners.
            GlideArms.with(requireContext()).load(detail.coverPic).apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(32.dp2px())
                )
            ).thumbnail(0.1f).into(view.findViewById(R.id.game_board_pic))
            GlideArms.with(requireContext()).load(detail.userAvatar).apply(
                RequestOptions().override(64.dp2px())
                    .transform(CenterCrop(), RoundedCorners(12.dp2px()))
            ).into(view.findViewById(R.id.game_board_user_avatar))
            view.findViewById<ImageView>(R.id.game_board_user_avatar).setOnClickListener {
                PageUtils.roleJumpRouter(activity, 0, detail.userId)
            }
            view.findViewById<ImageView>(R.id.game_board_user_vip).frame(view.findViewById(R.id.game_board_user_avatar))
            GlideArms.with(requireContext()).load(detail.avatarFrame).into(view.findViewById(R.id.game_board_user_vip))
            view.findViewById<ImageView>(R.id.game_board_close).setOnClickListener {
                dismiss()
            }
            AnimUtils.zoom(view.findViewById<ImageView>(R.id.game_board_pic_btn))
            view.findViewById<ImageView>(R.id.game_board_pic_btn).setOnClickListener {
                // Tapping the picture button does nothing when protoId is null.
                detail.protoId?.let {
                    PageUtils.jumpRouter(
                        activity,
                        0, it
                    )
                }
            }
            AnimUtils.zoom(view.findViewById<DrawableTextView1>(R.id.game_home_bottom_point))
            view.findViewById<DrawableTextView1>(R.id.game_home_bottom_point).setOnClickListener {
                // The sale alert goes on this dialog's own fragmentManager rather than
                // childFragmentManager, so it is shown beside this dialog, not inside it.
                GameBoardAlertDialog.newInstance(detail.userPitId, detail.capturePrice)
                    .show(fragmentManager!!, "Game_Alert")
            }

            // Label priority is safe soldiers, then thieves, then neither: safeSoldierNum 3 with
            // thiefSoldierNum 1 reads as adjustment.
            view.findViewById<DrawableTextView1>(R.id.game_home_bottom_bouncer).text =
                getString(
                    if (detail.safeSoldierNum > 0) R.string.adjustment else if (detail.thiefSoldierNum > 0) R.string.expel else R.string.station
                )
            AnimUtils.zoom(view.findViewById<DrawableTextView1>(R.id.game_home_bottom_bouncer))
            view.findViewById<DrawableTextView1>(R.id.game_home_bottom_bouncer).setOnClickListener {
                // Fetches the rest-people counts first, because each dispatch dialog opened in
                // onNext is given them; nothing opens until that request returns.
                ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                    .obtainRetrofitService(GameService::class.java).gameRestPeople()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }
                    .subscribe(object :
                        ProgressSubscriber<GameRestPeople>(
                            activity,
                            ArmsUtils.obtainAppComponentFromContext(context)
                                .rxErrorHandler()
                        ) {
                        override fun onNext(t: GameRestPeople) {
                            super.onNext(t)
                            // Here thieves are checked before safe soldiers, so safe 3 with
                            // thieves 1 opens the expel-type dispatch dialog. These dialogs go on
                            // childFragmentManager, so they are destroyed together with this
                            // dialog.
                            if (detail.thiefSoldierNum > 0) {
                                GameDispatchDialog.newInstance(GameDispatchDialog.TypeQuzhu, detail, t)
                                    .show(childFragmentManager, "sdklfj")
                            } else if (detail.safeSoldierNum > 0) {
                                GameDispatchChangeDialog.newInstance(
                                    detail.userPitId,
                                    detail.safeSoldierNum,
                                    t.safe, 99
                                ).show(childFragmentManager, "sdklfj")
                            } else {
                                GameDispatchDialog.newInstance(GameDispatchDialog.TypeZhuZha, detail, t)
                                    .show(childFragmentManager, "sdklfj")
                            }
                        }
                    })
            }
            // The upgrade entry is hidden once level l reaches 6; its dialog receives only the
            // cover picture, pit id and level.
            view.findViewById<FontTextView1>(R.id.game_home_bottom_upgrade).visibility =
                if (detail.l >= 6) View.GONE else View.VISIBLE
            AnimUtils.zoom(view.findViewById<FontTextView1>(R.id.game_home_bottom_upgrade))
            view.findViewById<FontTextView1>(R.id.game_home_bottom_upgrade).setOnClickListener {
                GameUpgradeDialog.newInstance(
                    GameDetailLite(
                        detail.coverPic,
                        detail.userPitId,
                        detail.l
                    )
                ).show(fragmentManager!!, "Game_UpGrade")
            }

            AnimUtils.zoom(view.findViewById<FontTextView1>(R.id.game_board_protective_cover))
            view.findViewById<FontTextView1>(R.id.game_board_protective_cover)
                .setOnClickListener {
                    GameProtectiveCoverDialog.newInstance(detail.userPitId, detail.shieldEndTime)
                        .show(fragmentManager!!, "sldkfj5")
                }
            // shieldEndTime is in seconds
            if (detail.shieldEndTime * 1000 > System.currentTimeMillis()) {
                // A live shield shows a 12sp countdown. Example: shieldEndTime 1000 and a clock of
                // 990500 ms gives 1,000,000 > 990,500, so time runs with 1000 - 990 = 10 seconds,
                // the milliseconds dropped by integer division.
                view.findViewById<FontTextView1>(R.id.game_board_protective_cover).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    12.0f
                )
                time(detail.shieldEndTime - System.currentTimeMillis() / 1000)
            } else {
                // An expired shield stops any running countdown and shows the plain cover label at
                // 16sp.
                closeCountDownTimer()
                view.findViewById<FontTextView1>(R.id.game_board_protective_cover).text =
                    getString(R.string.protective_cover)
                view.findViewById<FontTextView1>(R.id.game_board_protective_cover).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    16.0f
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Makes the frameless dialog window fill the screen each time the dialog resumes; if
        // getDialog() or its window is null nothing changes.
        getDialog()?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscriber methods registered in onCreate.
        EventBus.getDefault().unregister(this)
    }

    @Subscriber
    fun closeEvent(event: GameEventCloseAll) {
        // dismissAllowingStateLoss is used because the event may arrive after the host state is
        // saved, where plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    @Subscriber
    fun closeEvent(event: GameEventCloseAllAndRefresh) {
        dismissAllowingStateLoss()
    }

    /**
     * Holds the running shield countdown; null whenever no countdown is active.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Remaining seconds last shown by the countdown, never below zero.
     */
    private var mLeftTime: Long = 0
    override fun onDestroyView() {
        // Disposes the timer before the view goes away, since each tick calls requireView(), which
        // throws once the view is destroyed.
        closeCountDownTimer()
        super.onDestroyView()
    }

    /**
     * Restarts the countdown from leftTime seconds. interval emits 0, 1, 2 and so on starting
     * immediately, so with leftTime 10 ticks 0 to 10 show 10 down to 0, and tick 11 restores the
     * cover label at 16sp and disposes the timer.
     */
    fun time(leftTime: Long) {
        // Disposing first keeps at most one interval alive when time is called again, for example
        // after a refresh.
        closeCountDownTimer()
        countDownTimer =
            Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover)?.let { pro ->
                        mLeftTime = Math.max(leftTime - it, 0)
                        // TimeUtils.formatTime1 is given milliseconds, hence the multiplication by
                        // 1000.
                        pro.text = TimeUtils.formatTime1(mLeftTime * 1000)
                        if (it > leftTime) {
                            pro.text = getString(R.string.protective_cover)
                            pro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                            closeCountDownTimer()
                        }
                    } ?: let {
                        // If the cover view is not found the countdown stops itself.
                        closeCountDownTimer()
                    }
                }
    }

    /**
     * Can be called any number of times: it disposes only a live subscription and then clears the
     * field, so later calls do nothing.
     */
    fun closeCountDownTimer() {
        countDownTimer?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            countDownTimer = null
        }
    }

    @Subscriber
    fun closeEvent(event: GameRefreshDetail) {
        // Reloads the detail for the same coordinates mDetail.x and mDetail.y and, on success,
        // stores the reply as mDetail.
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(GameService::class.java)
            .gameBoardDetail(mDetail!!.x, mDetail!!.y).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map { it.result }.subscribe(object :
                ProgressSubscriber<BoardDetail>(
                    activity,
                    ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
                ) {
                override fun onNext(detail: BoardDetail) {
                    super.onNext(detail)
                    mDetail = detail
                    // The reply can arrive after the view is destroyed; then only mDetail is
                    // updated and no view is touched.
                    this@GameBoardDetailDialog.view ?: return
                    if (detail.shieldEndTime * 1000 > System.currentTimeMillis()) {
                        requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            12.0f
                        )
                        time(detail.shieldEndTime - System.currentTimeMillis() / 1000)
                    } else {
                        closeCountDownTimer()
                        requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover).text =
                            getString(R.string.protective_cover)
                        requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            16.0f
                        )
                    }
                    // The cover listener is rebound so it passes the refreshed userPitId and
                    // shieldEndTime; the other labels and listeners set in onViewCreated keep the
                    // detail captured there.
                    requireView().findViewById<FontTextView1>(R.id.game_board_protective_cover).setOnClickListener {
                        GameProtectiveCoverDialog.newInstance(
                            detail.userPitId,
                            detail.shieldEndTime
                        ).show(fragmentManager!!, "sldkfj5")
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(detail: BoardDetail): GameBoardDetailDialog {
            return GameBoardDetailDialog().apply {
                arguments = bundleOf(
                    "KEY_OBJECT" to detail
                )
            }
        }
    }
}
