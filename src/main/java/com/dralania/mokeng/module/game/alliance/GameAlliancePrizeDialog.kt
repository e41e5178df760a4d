/*
 * Shows a full-width dialog with the alliance reward summary for one AllianceMatch passed in
 * through the arguments Bundle. The match is read back in onCreate, then onViewCreated fills the
 * season name and the previous champion cards. It then calls initMatch for the reward total and
 * the four tier lists. For each optional part, the matching layout is shown when the data is
 * present and hidden when it is null. The lastUnion2 card has no hidden branch.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceMatch
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.module.game.adapter.GameAlliancePrizeAdapter
import com.dralania.mokeng.widget.FontTextView1

class GameAlliancePrizeDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(match: AllianceMatch): GameAlliancePrizeDialog {
            val fragment = GameAlliancePrizeDialog()
            fragment.arguments = bundleOf("KEY_OBJECT" to match)
            return fragment
        }
    }

    lateinit var match: AllianceMatch
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing or absent KEY_OBJECT entry requests dismiss and returns early, leaving match
        // unassigned.
        match = arguments?.getSerializable("KEY_OBJECT") as AllianceMatch?
                ?: run { dismiss(); return }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        return inflater.inflate(R.layout.game_alliance_prize_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.game_close).setOnClickListener { dismiss() }
        // Opens the rules page through the ARouter web route, with the address passed as KEY_URL.
        view.findViewById<FontTextView1>(R.id.game_alliance_prize_rule)
                .setOnClickListener { ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.site.example/agreements/gameUnionReward.html").navigation() }
        view.findViewById<TextView>(R.id.game_alliance_prize_now_season).text = match.nowName
        // When lastUnion is present, shows its avatar, its name and lastName in the first card;
        // when it is null, the card is set to GONE.
        match.lastUnion?.let {
            view.findViewById<LinearLayout>(R.id.game_alliance_prize_chuanshuo1_layout).visibility = View.VISIBLE
            GlideArms.with(view.findViewById<ImageView>(R.id.game_alliance_prize_chuanshuo1_avatar))
                    .load(it.avatar)
                    .override(dp2px(150))
                    .into(view.findViewById<ImageView>(R.id.game_alliance_prize_chuanshuo1_avatar))
            view.findViewById<FontTextView1>(R.id.game_alliance_prize_chuanshuo1_name)
                    .text = it.name
            view.findViewById<TextView>(R.id.game_alliance_prize_chuanshuo1_season).text = match.lastName
        } ?: kotlin.run { view.findViewById<LinearLayout>(R.id.game_alliance_prize_chuanshuo1_layout).visibility = View.GONE }
        // When lastUnion2 is null this card is not touched, so it keeps the visibility given in
        // the layout XML.
        match.lastUnion2?.let {
            view.findViewById<LinearLayout>(R.id.game_alliance_prize_dashi1_layout).visibility = View.VISIBLE
            GlideArms.with(view.findViewById<ImageView>(R.id.game_alliance_prize_dashi1_avatar))
                    .load(it.avatar)
                    .override(dp2px(150))
                    .into(view.findViewById<ImageView>(R.id.game_alliance_prize_dashi1_avatar))
            view.findViewById<FontTextView1>(R.id.game_alliance_prize_dashi1_name)
                    .text = it.name
            view.findViewById<TextView>(R.id.game_alliance_prize_dashi1_season).text = match.lastName2
        }
        // Must run after the view exists, since initMatch reaches every view through requireView.
        initMatch()
    }

    /**
     * Fills the reward panel and the four tier sections lv1 to lv4. Each present tier gets its own
     * LinearLayoutManager and a fresh GameAlliancePrizeAdapter over that tier's data. Each null
     * tier has its section set to GONE.
     */
    private fun initMatch() {
        match.reward?.let {
            requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_shangjin_layout).visibility = View.VISIBLE
            requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_shangjin_total)
                    .text = it.totalDiamond
            requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_shangjin_float)
                    .text = "+${it.newDiamond}"
            requireView().findViewById<FontTextView1>(R.id.game_alliance_prize_shangjin_float)
                    .visibility = if (it.newDiamond == "0") View.GONE else View.VISIBLE

        } ?: run { requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_shangjin_layout).visibility = View.GONE }
        match.lv1?.let {
            requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_chuanshuo_layout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_chuanshuo_recycler).layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_chuanshuo_recycler))
        } ?: run { requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_chuanshuo_layout).visibility = View.GONE }
        match.lv2?.let {
            requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_dashi_layout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_dashi_recycler).layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_dashi_recycler))
        } ?: run { requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_dashi_layout).visibility = View.GONE }
        match.lv3?.let {
            requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_jingying_layout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_jingying_recycler).layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_jingying_recycler))
        } ?: run { requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_jingying_layout).visibility = View.GONE }
        match.lv4?.let {
            requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_yingyong_layout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_yingyong_recycler).layoutManager = LinearLayoutManager(activity)
            GameAlliancePrizeAdapter(it).bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.game_alliance_prize_yingyong_recycler))
        } ?: run { requireView().findViewById<ConstraintLayout>(R.id.game_alliance_prize_yingyong_layout).visibility = View.GONE }
    }

    override fun onResume() {
        super.onResume()
        // The window size is set in onResume, when the dialog's window exists. It makes the dialog
        // full width with a height that wraps its content, and it is applied again on every
        // resume.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
