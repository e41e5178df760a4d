/*
 * Shows the details of one alliance match period: a title with the period number, four summary
 * figures, one AllianceRecordLayout row per prize entry, and a list of rewarded members. Its data
 * comes only from fields that the injector fills before initData runs, and nothing is fetched
 * here. Tapping a member opens that user's profile.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordPrize
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.game.adapter.GameAllianceRecordMemberAdapter
import com.dralania.mokeng.widget.AllianceRecordLayout
import com.dralania.mokeng.widget.EmptyView2
import kotlinx.android.synthetic.main.game_alliance_record_detail.*

class GameAllianceRecordDetailActivity : MySupportActivity<IPresenter>() {
    lateinit var recordPrize: AllianceRecordPrize
    
    lateinit var matchNum: String

    private val mList by lazy { mutableListOf<AllianceRecordPrize.RecordPrizeUser>() }
    private val mAdapter by lazy { GameAllianceRecordMemberAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?) = R.layout.game_alliance_record_detail

    override fun initData(savedInstanceState: Bundle?) {
        // recordPrize stays unset when the injected JSON was missing or could not be parsed, and
        // reading it would throw, so the screen closes instead.
        if (!this::recordPrize.isInitialized) {
            finish()
            return
        }

        game_close.setOnClickListener { finish() }

        // For a matchNum of "12" the title reads "第12期战绩".
        game_alliance_record_detail_title.text = "第${matchNum}期战绩"

        game_alliance_record_detail_data1.text = recordPrize.rankNum
        game_alliance_record_detail_data2.text = recordPrize.pitNum
        game_alliance_record_detail_data3.text = recordPrize.score
        game_alliance_record_detail_data4.text = recordPrize.donateDiamond

        recordPrize.diamondList.forEach {
            val content = AllianceRecordLayout(activity)
            // Each prize row spans the container and takes its own height.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // Margins of 20dp on the left and right and 16dp above, converted to pixels, separate
            // the stacked prize rows.
            params.setMargins(20.dp2px(), 16.dp2px(), 20.dp2px(), 0)
            content.layoutParams = params
            game_alliance_record_container.addView(content)
            content.setContent(it.title, it.diamond)
        }

        // mList is the adapter's backing list, so it is refilled in place rather than replaced.
        mList.clear()
        mList.addAll(recordPrize.userList)
        game_alliance_record_member_recycler.run {
            layoutManager = LinearLayoutManager(activity)
            mAdapter.bindToRecyclerView(this)
            mAdapter.setEmptyView(EmptyView2(activity).apply { setMsg("暂无获奖详情") })
            // position can index mList because the adapter renders that same list.
            mAdapter.setOnItemClickListener { _, _, position -> PageUtils.jumpUserCenter(activity, mList[position].userId) }
        }
    }
}
