/*
 * Shows one ranking's detail: the title and a list header come from moLiRank.myRank, and the rows
 * come from moLiRank.list. The injector assigns moLiRank before initData reads it. initData fills
 * the header views, copies the rows into mList, which also backs the adapter, and then attaches
 * the adapter with the header and an empty view. initImmersionBar only styles the system bars.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.MoLiRank
import com.dralania.mokeng.app.data.entity.newversion.MoLiRankInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.module.product.adapter.MoLiRankDetailAdapter
import com.dralania.mokeng.widget.EmptyView1
import kotlinx.android.synthetic.main.moli_rank_detail_activity.*
import kotlinx.android.synthetic.main.moli_rank_detail_header.view.*

class MoLiRankDetailActivity : MySupportActivity<IPresenter>() {
    // This property must hold a value before initData runs, because its first read there throws if
    // it was never assigned.
    lateinit var moLiRank: MoLiRank

    private val mList by lazy { mutableListOf<MoLiRankInfo>() }
    // The adapter is built lazily around the same mList instance, so rows are supplied by filling
    // that list.
    private val mAdapter: MoLiRankDetailAdapter by lazy {
        MoLiRankDetailAdapter(mList)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.moli_rank_detail_activity

    override fun initData(savedInstanceState: Bundle?) {
        moli_rank_detail_back.setOnClickListener { finish() }
        moli_rank_detail_title.text = moLiRank.myRank.userName


        val headView =
            ArmsUtils.inflate(this.activity, R.layout.moli_rank_detail_header)
        headView.moli_rank_detail_current_score.text = moLiRank.myRank.magicNum
        headView.moli_rank_detail_history_score.text = moLiRank.myRank.totalMagicNum.toString()

        headView.moli_rank_detail_avatar?.run {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the image after
            // it has been cropped.
            GlideArms.with(activity).load(moLiRank.myRank.userAvatar).apply(
                RequestOptions().override(64.dp2px()).transform(
                    CenterCrop(),
                    RoundedCorners(12.dp2px())
                )
            ).into(this)
            // The frame view goes through frame with the avatar view before Glide loads
            // avatarFrame into it.
            GlideArms.with(activity).load(moLiRank.myRank.avatarFrame)
                .into(headView.moli_rank_detail_avatar_vip.apply { frame(this@run) })
        }

        // Only a superVip value of exactly 1 shows the icon; 0 or any other value hides it.
        headView.moli_rank_detail_vip_icon.isVisible = moLiRank.myRank.superVip == 1
        headView.moli_rank_detail_level_icon?.run { this.text = "${moLiRank.myRank.champNum}冠" }
        // The count label is always written, but its layout shows only when champNum is above 0.
        // For example, 3 shows and 0 stays hidden.
        headView.moli_rank_detail_level_icon_layout?.run { this.isVisible = moLiRank.myRank.champNum > 0 }
        headView.moli_rank_detail_medal?.run {
            // Adds one dp2px-sized 18 by 18 image per medal URL, in list order, each with an 8
            // right margin. A null medalUrls adds nothing.
            moLiRank.myRank.medalUrls?.forEach {
                val view = ImageView(activity)
                view.layoutParams = LinearLayout.LayoutParams(
                    18.dp2px(), 18.dp2px()
                ).apply { setMargins(0, 0, 8.dp2px(), 0) }
                GlideArms.with(activity).load(it).centerCrop().into(view)
                this.addView(view)
            }
        }

        // Because the list is cleared first, a repeated initData replaces the rows instead of
        // appending a second copy.
        mList.clear()
        mList.addAll(moLiRank.list)
        moli_rank_detail_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(moli_rank_detail_recycler)
        mAdapter.addHeaderView(headView)
        // Keeps the header visible together with the empty view when moLiRank.list has no rows.
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.setEmptyView(
            EmptyView1(activity).apply { setMsg(getString(R.string.no_ranking_record)) })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true)
            .transparentNavigationBar().init()
    }
}
