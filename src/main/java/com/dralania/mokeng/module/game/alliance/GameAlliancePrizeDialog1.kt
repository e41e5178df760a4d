/*
 * Shows an alliance prize dialog built from an AlliancePrize passed in the fragment arguments.
 * onCreate reads the alliance id and the prize. onViewCreated then sets the title, picks which big
 * prize to show first, fills the personal prize list and calls initMatch for the promotion
 * sections. initPrize redraws the big-prize card for the current prizeType and runs again on each
 * arrow click, so prizeType is the shared state that the image, the arrows and the distribute
 * route all read.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrize
import com.dralania.mokeng.app.data.entity.newversion.MatchContent
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.adapter.GameAlliancePrizeAdapter

import kotlinx.android.synthetic.main.game_alliance_prize_dialog1.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class GameAlliancePrizeDialog1 : DialogFragment() {

    /**
     * The adapter wraps this same list, so clearing and refilling mList before binding decides
     * which rows appear.
     */
    private val mList by lazy { mutableListOf<MatchContent>() }
    private val mAdapter by lazy { GameAlliancePrizeAdapter(mList) }

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    lateinit var prizeInfo: AlliancePrize
    private var allianceId: String? = null

    private var prizeType: Int = 0 //几等奖 0是1等奖 1是2等奖

    companion object {
        @JvmStatic
        fun newInstance(allianceId: String, prizeInfo: AlliancePrize): GameAlliancePrizeDialog1 {
            return GameAlliancePrizeDialog1().apply {
                // These keys must match the ones read back in onCreate.
                arguments = bundleOf("KEY_ID" to allianceId, "KEY_OBJECT" to prizeInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        allianceId = arguments?.getString("KEY_ID")
        // When the prize argument is absent, the dialog dismisses itself and returns before the
        // error handler and repository manager are fetched.
        prizeInfo = (arguments?.getSerializable("KEY_OBJECT") as AlliancePrize?) ?: run {
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_alliance_prize_dialog1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        game_close.setOnClickListener { dismiss() }
        // Branches are tested in order, so isBig() == 1 wins over any rank. For example, isBig 0
        // with rankNum 3 gives the 精英奖 title, and rankNum 5 falls through to 英勇奖.
        game_alliance_prize_title.text = when {
            prizeInfo.isBig() == 1 -> "恭喜联盟\n获得本期大奖"
            prizeInfo.rankNum == 1 -> "恭喜联盟\n获得大师奖"
            prizeInfo.rankNum == 2 || prizeInfo.rankNum == 3 -> "恭喜联盟\n获得精英奖"
            else -> {
                "恭喜联盟\n获得英勇奖"
            }
        }

        when {
            // If both URLs are empty, the card is hidden and initPrize never runs. If only
            // bigPrize2 is set, the second prize is shown. Whenever bigPrize is set, the first
            // prize is shown, whatever bigPrize2 holds.
            prizeInfo.bigPrize.isNullOrEmpty() -> {
                if (prizeInfo.bigPrize2.isNullOrEmpty())
                    game_alliance_prize_champion_layout.visibility = View.GONE
                else {
                    //显示2等奖
                    prizeType = 1
                    initPrize()
                }
            }
            prizeInfo.bigPrize2.isNullOrEmpty() -> {
                //显示1等奖
                prizeType = 0
                initPrize()
            }
            else -> {
                //显示1等奖
                prizeType = 0
                initPrize()
            }
        }

        game_alliance_prize_recycler.layoutManager = LinearLayoutManager(activity)
        // Clearing first keeps rows from doubling if the view is created again on the same
        // fragment instance.
        mList.clear()
        mList.addAll(prizeInfo.myPrize)
        mAdapter.bindToRecyclerView(game_alliance_prize_recycler)
        initMatch(prizeInfo)
    }

    /**
     * Every call re-applies the whole card from prizeType, so switching prizes just means changing
     * prizeType and calling this again.
     */
    private fun initPrize() {
        // An arrow appears only when there is another prize to switch to. With both URLs set, type
        // 0 shows just the next arrow and type 1 just the last arrow. With one URL, neither arrow
        // shows.
        game_alliance_prize_champion_layout.visibility = View.VISIBLE

        //判断上下级prize
        game_alliance_prize_champion_image_last.visibility =
                if (prizeType == 1 && !prizeInfo.bigPrize.isNullOrEmpty())
                    View.VISIBLE else View.GONE
        game_alliance_prize_champion_image_next.visibility =
                if (prizeType == 0 && !prizeInfo.bigPrize2.isNullOrEmpty())
                    View.VISIBLE else View.GONE

        // Each call replaces these listeners. A click flips prizeType and reruns initPrize, which
        // swaps the image and the arrows.
        game_alliance_prize_champion_image_last.setOnClickListener {
            prizeType = 0
            initPrize()
        }
        game_alliance_prize_champion_image_next.setOnClickListener {
            prizeType = 1
            initPrize()
        }

        // The image URL follows prizeType. override with one value sets both width and height to
        // 180dp, then the image is center-cropped and given 8dp rounded corners.
        GlideArms.with(game_alliance_prize_champion_image)
                .load((if (prizeType == 0) prizeInfo.bigPrize else prizeInfo.bigPrize2))
                .apply(
                        RequestOptions()
                                .override(dp2px(180))
                                .transform(CenterCrop(), RoundedCorners(dp2px(8)))
                )
                .into(game_alliance_prize_champion_image)
        game_alliance_prize_champion_tips.text = "上期共产生联盟积分${prizeInfo.scoreNum}\n占地${prizeInfo.pitNum}块"
        // The distribute button shows only when distribution is exactly 1.
        game_alliance_prize_champion_btn.visibility = if (prizeInfo.distribution == 1) View.VISIBLE else View.GONE
        AnimUtils.zoom(game_alliance_prize_champion_btn)
        game_alliance_prize_champion_btn.setOnClickListener {
            // The route gets the alliance id, the current prizeType, and the URL and name of the
            // same prize. The dialog closes right after the navigation call.
            ARouter.getInstance()
                    .build("/PAGE/game/alliance/distribute/model")
                    .withString("KEY_ID", allianceId)
                    .withInt("KEY_TYPE", prizeType)
                    .withString("KEY_URL", if (prizeType == 0) prizeInfo.bigPrize else prizeInfo.bigPrize2)
                    .withString("KEY_NAME", if (prizeType == 0) prizeInfo.bigName else prizeInfo.bigName2)
                    .navigation(activity, LoginNavigationCallbackImpl())
            dismiss()
        }

        //这期产生奖励钻石数
        prizeInfo.rewardDiamond?.let {
            // A null rewardDiamond hides the whole row. Otherwise the string is shown as given.
            game_alliance_prize_reward_diamond.visibility = View.VISIBLE
            game_alliance_prize_reward_diamond_value.text = it
        } ?: run {
            game_alliance_prize_reward_diamond.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume, when the dialog window exists, so the frameless dialog spans the full
        // width and its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 设置晋级相关的数据
     */
    private fun initMatch(match: AlliancePrize) {
        // Each of the five sections below is shown only when its field is non-null, and hidden
        // otherwise.
        match.nextReward?.let {
            game_alliance_prize_shangjin_layout.visibility = View.VISIBLE
            game_alliance_prize_shangjin_total.text = it.totalDiamond
            game_alliance_prize_shangjin_float.text = "+${it.newDiamond}"
            // This is a string comparison, so the float is hidden only for exactly "0". A value
            // like "0.0" still shows as "+0.0".
            game_alliance_prize_shangjin_float.visibility = if (it.newDiamond == "0") View.GONE else View.VISIBLE
        } ?: run {
            game_alliance_prize_shangjin_layout.visibility = View.GONE
        }

        match.nextLv1?.let {
            game_alliance_prize_chuanshuo_layout.visibility = View.VISIBLE
            game_alliance_prize_chuanshuo_recycler.layoutManager = LinearLayoutManager(activity)
            // Each level gets its own adapter over the list it was given, separate from mList.
            GameAlliancePrizeAdapter(it).bindToRecyclerView(game_alliance_prize_chuanshuo_recycler)
        } ?: run {
            game_alliance_prize_chuanshuo_layout.visibility = View.GONE
        }

        match.nextLv2?.let {
            game_alliance_prize_dashi_layout.visibility = View.VISIBLE
            game_alliance_prize_dashi_recycler.layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(game_alliance_prize_dashi_recycler)
        } ?: run {
            game_alliance_prize_dashi_layout.visibility = View.GONE
        }

        match.nextLv3?.let {
            game_alliance_prize_jingying_layout.visibility = View.VISIBLE
            game_alliance_prize_jingying_recycler.layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(game_alliance_prize_jingying_recycler)
        } ?: run {
            game_alliance_prize_jingying_layout.visibility = View.GONE
        }

        match.nextLv4?.let {
            game_alliance_prize_yingyong_layout.visibility = View.VISIBLE
            game_alliance_prize_yingyong_recycler.layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(game_alliance_prize_yingyong_recycler)
        } ?: run {
            game_alliance_prize_yingyong_layout.visibility = View.GONE
        }
    }
}
