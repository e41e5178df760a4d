/*
 * Shows a seek-bar dialog for choosing how many people to commit to one action on a land plot,
 * where the action is picked by an integer type. newInstance packs the type, the plot's
 * BoardDetail and the player's GameRestPeople into the arguments, and onCreate reads them back
 * before any view exists. onViewCreated fills the labels for that type, sizes the seek bar to the
 * matching pool and wires the confirm button. Confirming either calls a GameService endpoint and
 * broadcasts the result, or, for demolition, opens GameBoardPick2Dialog. Either close event on the
 * EventBus dismisses the dialog, including the event it posts itself.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult
import com.dralania.mokeng.app.data.entity.newversion.GameRestPeople
import com.dralania.mokeng.app.event.GameEventCloseAll
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.game.GameBoardPick2Dialog
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 游戏人员派遣
 */
class GameDispatchDialog : DialogFragment() {

    /**
     * Holds one of the companion Type constants and decides the labels, the people pool, the
     * demolition gate and which request confirm makes.
     */
    private var type: Int = TypeZhuZha

    /**
     * Set only from the arguments in onCreate; view code reads it with !! on the assumption that
     * onCreate found it non-null.
     */
    private var boardDetail: BoardDetail? = null

    /**
     * Supplies the three people pools: safe, thief and fight.
     */
    private var restPeople: GameRestPeople? = null

    /**
     * Written only by the seek bar listener; it is the count sent to the server or passed to the
     * next dialog.
     */
    private var peopleCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置 style 样式
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // Missing arguments fall back to TypeZhuZha, and a missing key reads as 0, which is the
        // same value.
        type = arguments?.getInt("KEY_TYPE") ?: TypeZhuZha
        // The nullable casts turn a missing entry into null rather than a cast failure, so the
        // check below can catch it.
        boardDetail = arguments?.getSerializable("KEY_OBJECT") as BoardDetail?
        restPeople = arguments?.getSerializable("KEY_ATTACH") as GameRestPeople?
        if (boardDetail == null || restPeople == null) {
            dismiss()
            return
        }
        // Needed so the two @Subscriber closeEvent methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the DialogFragment places the view in its own window.
        return inflater.inflate(R.layout.game_dialog_dispatch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each branch sets the title, the standby count from the pool that action uses (safe for
        // stationing and expulsion, thief for intrusion, fight for demolition), its icon and the
        // tips; TypeTiaoZheng keeps the layout's defaults.
        when (type) {
            TypeZhuZha -> {
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_title).text = getString(R.string.choose_stationer_count)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).text = "${getString(R.string.standby_people_count)}：${restPeople!!.safe}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null)
                // Stationing has no opposing side, so the second info line is hidden.
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.game_dispatch_tips).text = getString(R.string.choose_stationer_count_tips)
            }
            TypeTiaoZheng -> {

            }
            TypeQuzhu -> {
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_title).text = getString(R.string.choose_security_count)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).text = "${getString(R.string.standby_people_count)}：${restPeople!!.safe}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null)
                // Expulsion always shows the plot's thiefSoldierNum as the enemy count, whether or
                // not the plot was scouted.
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).text = "${getString(R.string.enemies_number)}：${boardDetail!!.thiefSoldierNum}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_thief_26), null, null, null)
                requireView().findViewById<TextView>(R.id.game_dispatch_tips).text = getString(R.string.choose_security_count_tips)
            }
            TypeRuQin -> {
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_title).text = getString(R.string.choose_intruders_count)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).text = "${getString(R.string.standby_people_count)}：${restPeople!!.thief}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_thief_26), null, null, null)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).visibility = View.VISIBLE
                // The enemy count is revealed only when isScout is 1: thiefSoldierNum if positive,
                // otherwise safeSoldierNum (thief 0 and safe 5 shows 5). Unscouted plots show the
                // unknown text, and the land value is shown either way.
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).text = if (boardDetail!!.isScout == 1)
                    "${getString(R.string.enemies_number)}：${if (boardDetail!!.thiefSoldierNum > 0) boardDetail!!.thiefSoldierNum else boardDetail!!.safeSoldierNum} ${getString(R.string.land_value)}：${boardDetail!!.nowPrice}"
                else
                    "${getString(R.string.enemies_number)}：${getString(R.string.unknown)} ${getString(R.string.land_value)}：${boardDetail!!.nowPrice}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null)
                requireView().findViewById<TextView>(R.id.game_dispatch_tips).text = getString(R.string.choose_intruders_count_tips)
            }
            TypeChaiQian -> {
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_title).text = getString(R.string.choose_demolition_count)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).text = "${getString(R.string.standby_people_count)}：${restPeople!!.fight}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_wrecking_crew_26), null, null, null)
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).visibility = View.VISIBLE
                // Demolition reuses the intrusion rules for the enemy count and land value.
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).text = if (boardDetail!!.isScout == 1)
                    "${getString(R.string.enemies_number)}：${if (boardDetail!!.thiefSoldierNum > 0) boardDetail!!.thiefSoldierNum else boardDetail!!.safeSoldierNum} ${getString(R.string.land_value)}：${boardDetail!!.nowPrice}"
                else
                    "${getString(R.string.enemies_number)}：${getString(R.string.unknown)} ${getString(R.string.land_value)}：${boardDetail!!.nowPrice}"
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_text2).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_public_security_26), null, null, null)
                requireView().findViewById<TextView>(R.id.game_dispatch_tips).text = getString(R.string.choose_demolition_count_tips)
            }
        }

        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The counter text follows every change, whether from the user or from code.
                peopleCount = progress
                requireView().findViewById<FontTextView1>(R.id.game_dispatch_count).text = peopleCount.toString()
                // Only demolition gates confirmation: while the count is at most nowPrice as an
                // Int, the disabled layout replaces the confirm button. With nowPrice 10, a count
                // of 10 stays disabled and 11 enables it.
                if (type == TypeChaiQian) {
                    if (peopleCount <= boardDetail!!.nowPrice.toInt()) {
                        requireView().findViewById<LinearLayout>(R.id.game_dispatch_sure_disable).visibility = View.VISIBLE
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_sure).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.game_dispatch_sure_disable).visibility = View.GONE
                        requireView().findViewById<FontTextView1>(R.id.game_dispatch_sure).visibility = View.VISIBLE
                    }
                }
            }


            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Max must be set before progress, or the progress would be clamped to the seek bar's
        // previous max. Types without their own case use the safe pool.
        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).max = when (type) {
            TypeZhuZha -> restPeople!!.safe
            TypeChaiQian -> restPeople!!.fight
            TypeRuQin -> restPeople!!.thief
            else -> restPeople!!.safe
        }


        // Starting at the full pool fires onProgressChanged when the value changes, so peopleCount
        // and the counter begin at the whole pool. A pool of 0 fires nothing and leaves
        // peopleCount at 0.
        requireView().findViewById<SeekBar>(R.id.game_dispatch_progress).progress = when (type) {
            TypeZhuZha -> restPeople!!.safe
            TypeChaiQian -> restPeople!!.fight
            TypeRuQin -> restPeople!!.thief
            else -> restPeople!!.safe
        }

        // Closes without sending anything.
        requireView().findViewById<ImageView>(R.id.game_dispatch_close).setOnClickListener {
            dismiss()
        }

        // apply returns the button itself, so the zoom animation and the click listener attach to
        // the same view.
        requireView().findViewById<FontTextView1>(R.id.game_dispatch_sure).apply {
            AnimUtils.zoom(this)
        }.setOnClickListener {
            // Intrusion calls gameThief and demolition opens a second dialog; every other type,
            // expulsion included, calls gameStation.
            when (type) {
                TypeRuQin -> {
                    // The request runs on the io scheduler, its result is delivered on the main
                    // thread, and map unwraps the response body's result.
                    val observable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                            .obtainRetrofitService(GameService::class.java)
                            .gameThief(boardDetail!!.userPitId, peopleCount)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { baseResponse -> baseResponse.result }
                    // Only the success path is overridden here; ProgressSubscriber receives the
                    // activity and the app-wide rxErrorHandler.
                    observable.subscribe(object : ProgressSubscriber<GameDispatchResult>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        override fun onNext(t: GameDispatchResult) {
                            super.onNext(t)
                            // The result is tagged with this dialog's type and the plot coordinate
                            // so that receivers of the broadcast can tell which action and plot it
                            // belongs to.
                            t.type = type
                            t.coordinate = boardDetail!!.coordinate
                            // This dialog's own closeEvent also receives the event, so it is
                            // dismissed by the bus as well as by the next line.
                            EventBus.getDefault().post(GameEventCloseAllAndRefresh("", 99, t))
                            dismiss()
                        }
                    })
                }
                TypeChaiQian -> {
                    // The chosen count and plot move on to GameBoardPick2Dialog; this dialog stays
                    // open until a close event arrives.
                    val dialog = GameBoardPick2Dialog.newInstance(boardDetail!!, peopleCount)
                    // Shown through this fragment's own manager under the tag Game_Pick.
                    dialog.show(fragmentManager!!, "Game_Pick")
                }
                else -> {
                    //进行驻站
                    val observable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                            .obtainRetrofitService(GameService::class.java)
                            .gameStation(boardDetail!!.userPitId, peopleCount)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { baseResponse -> baseResponse.result }
                    observable.subscribe(object : ProgressSubscriber<GameDispatchResult>(activity, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                        override fun onNext(t: GameDispatchResult) {
                            super.onNext(t)
                            t.type = type
                            t.coordinate = boardDetail!!.coordinate
                            EventBus.getDefault().post(GameEventCloseAllAndRefresh("", 99, t))
                            dismiss()
                        }
                    })
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Applied on each resume, once the dialog window exists, so the dialog spans the screen
        // width and wraps its content height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so a destroyed dialog no longer receives close
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * dismissAllowingStateLoss lets an event that arrives after the host saved its state still
     * close the dialog without throwing.
     */
    @Subscriber
    fun closeEvent(event: GameEventCloseAll) {
        dismissAllowingStateLoss()
    }

    /**
     * Closes on the refresh variant as well, which covers the event this dialog posts after a
     * successful request.
     */
    @Subscriber
    fun closeEvent(event: GameEventCloseAllAndRefresh) {
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * These values are what newInstance callers pass as type and what the when branches match.
         */
        const val TypeZhuZha = 0 // 驻扎
        const val TypeTiaoZheng = 1
        const val TypeQuzhu = 2 // 驱逐
        const val TypeRuQin = 3 // 入侵
        const val TypeChaiQian = 4 // 拆迁

        /**
         * @param type 业务类别
         * @param boardDetail 用户的土地
         * @param restPeople 人员信息
         */
        @JvmStatic
        fun newInstance(type: Int, boardDetail: BoardDetail, restPeople: GameRestPeople): GameDispatchDialog {
            // Both objects go into the Bundle as Serializable, matching the getSerializable reads
            // in onCreate.
            return GameDispatchDialog().apply {
                arguments = bundleOf("KEY_TYPE" to type, "KEY_OBJECT" to boardDetail, "KEY_ATTACH" to restPeople)
            }
        }
    }

}
