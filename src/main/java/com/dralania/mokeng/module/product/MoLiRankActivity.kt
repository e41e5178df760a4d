/*
 * Shows a ranking screen with a week tab and a total tab. Each request fetches the ranking for the
 * current type, writes the viewer's own row and a three-place podium into a header view, and
 * passes the entries ranked below third to the adapter as the list. The header is inflated once in
 * initData and reused, so request and updateTop write into it and can only run after initData has
 * assigned it. Tapping the own row, a podium avatar or a row child calls jumpDetail, which loads
 * that user's detail before routing to detailPath with it.
 */
package com.dralania.mokeng.module.product

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.MoLiRank
import com.dralania.mokeng.app.data.entity.newversion.MoLiRankInfo
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.utils.BorderRoundTransformation
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.product.adapter.MoLiRankAdapter
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open so a subclass can override detailPath and reuse the whole screen.
 */
open class MoLiRankActivity : MySupportActivity<IPresenter>() {

    /** The detail page a ranking row opens (MoLiRankActivity1 opens the detail1 variant). */
    protected open val detailPath = "/PAGE/rank/moli/detail"

    /**
     * Backing list for the adapter; request clears and refills it, then notifies the adapter,
     * instead of replacing the list object.
     */
    private val mList: MutableList<MoLiRankInfo> by lazy { mutableListOf() }
    private val mAdapter: MoLiRankAdapter by lazy { MoLiRankAdapter(mList) }

    /**
     * Ranking type sent as the first argument of moLiRank: the week tab sets 0, the total tab sets
     * 1, and the first request in initData uses the initial 0.
     */
    private var type: Int = 0
    /**
     * Header view holding the own row and podium; lateinit, so touching it before initData assigns
     * it throws.
     */
    lateinit var view: View

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            fitsLayoutOverlapEnable(true)
            navigationBarDarkIcon(false)
            navigationBarColor(R.color.moli_rank_bottom_color)
        }.init()
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.moli_rank_activity

    /**
     * The adapter is bound to the RecyclerView before the header is added, and the header is
     * stored in view before the first request, since the response handling writes into it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.moli_rank_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.moli_rank_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.moli_rank_recycler))
        view = ArmsUtils.inflate(activity, R.layout.moli_rank_header).also { mAdapter.addHeaderView(it) }
        // Row child clicks look the entry up by position in mList and open that user's detail.
        mAdapter.setOnItemChildClickListener { _, _, position -> jumpDetail(mList[position].userId) }

        // Both tabs set type, swap which highlight image is visible and refetch; tapping the
        // already active tab refetches as well.
        findViewById<FontTextView1>(R.id.moli_rank_list_week).setOnClickListener {
            type = 0
            findViewById<ImageView>(R.id.moli_rank_list_week_bg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.moli_rank_list_total_bg).visibility = View.INVISIBLE
            request()
        }
        findViewById<FontTextView1>(R.id.moli_rank_list_total).setOnClickListener {
            type = 1
            findViewById<ImageView>(R.id.moli_rank_list_week_bg).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.moli_rank_list_total_bg).visibility = View.VISIBLE
            request()
        }
        findViewById<TextView>(R.id.moli_rank_prize_rule).setOnClickListener {
            ARouter.getInstance().build("/PAGE/rank/moli/rule").navigation()
        }

        // Initial load with type 0.
        request()
    }

    /**
     * Pipeline: response result, then the own row is written into the header, then the full list
     * is used to fill the podium, then only the entries below the podium reach onNext.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java).moLiRank(type, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .map {
                    // A rankNum of 0 is shown as "-"; any other value is shown as its number, so
                    // 12 shows "12".
                    view.findViewById<TextView>(R.id.moli_rank_my_num).apply { text = if (it.myRank.rankNum == 0) "-" else it.myRank.rankNum.toString() }
                    view.findViewById<TextView>(R.id.moli_rank_my_name).text = it.myRank.userName
                    view.findViewById<TextView>(R.id.moli_rank_my_level).apply {
                        // A champNum above 0 shows the badge with text such as "2冠" and hides the
                        // empty placeholder; 0 does the reverse; a negative value hides both.
                        visibility = if (it.myRank.champNum > 0) View.VISIBLE else View.GONE
                        text = "${it.myRank.champNum}冠"
                    }
                    view.findViewById<View>(R.id.moli_rank_my_level_empty).apply { visibility = if (it.myRank.champNum == 0) View.VISIBLE else View.GONE }
                    view.findViewById<TextView>(R.id.moli_rank_my_score).text = it.myRank.magicNum
                    // Own avatar is sized to 40dp, center-cropped and given 12dp rounded corners.
                    GlideArms.with(activity).load(it.myRank.userAvatar).apply(RequestOptions().override(40.dp2px()).transform(CenterCrop(), RoundedCorners(12.dp2px()))).into(view.findViewById<ImageView>(R.id.moli_rank_my_avatar))
                    frame(view.findViewById<ImageView>(R.id.moli_rank_my_avatar_vip), view.findViewById<ImageView>(R.id.moli_rank_my_avatar))
                    GlideArms.with(activity).load(it.myRank.avatarFrame).into(view.findViewById<ImageView>(R.id.moli_rank_my_avatar_vip))
                    // The listener captures this response's userId and is replaced on every
                    // request, so it follows the active tab.
                    view.findViewById<View>(R.id.moli_rank_my_layout).setOnClickListener { _ -> jumpDetail(it.myRank.userId) }
                    it.list
                }.flatMap {
                    // The podium always shows three places; missing ones get empty entries
                    (0..2).forEach { i ->
                        if (i < it.size) updateTop(it[i]) else updateTop(MoLiRankInfo("", "", "", "", i + 1, "", 0, 0, null, "", 0))
                    }
                    // Only entries with rankNum above 3 go to the list, so podium places are not
                    // repeated. Example: ranks 1 to 5 put 1, 2 and 3 on the podium and 4 and 5 in
                    // the list; ranks 1 and 2 alone fill place 3 with an empty entry whose rankNum
                    // is 3 and leave the list empty.
                    Observable.fromIterable(it).filter { i -> i.rankNum > 3 }.toList().toObservable()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressSubscriber<List<MoLiRankInfo>>(activity, errorHandler) {
                    // super.onNext runs first, then the list contents are swapped and the adapter
                    // redrawn.
                    override fun onNext(rankInfo: List<MoLiRankInfo>) {
                        super.onNext(rankInfo)
                        mList.clear(); mList.addAll(rankInfo)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Chooses the podium slot by rankNum, not by list position; any rankNum other than 1, 2 or 3
     * changes nothing. Empty entries blank the slot's texts. The level views use safe calls, so a
     * slot without them in the layout is skipped, while score, name and avatar views are required.
     */
    private fun updateTop(rankInfo: MoLiRankInfo) {
        when (rankInfo.rankNum) {
            1 -> {
                view.findViewById<TextView>(R.id.moli_rank_top_one_score).text = rankInfo.magicNum
                view.findViewById<TextView>(R.id.moli_rank_top_one_name).text = rankInfo.userName
                view.findViewById<TextView>(R.id.moli_rank_top_one_level)?.also {
                    it.visibility = if (rankInfo.champNum > 0) View.VISIBLE else View.GONE
                    it.text = "${rankInfo.champNum}冠"
                }
                view.findViewById<View>(R.id.moli_rank_top_one_level_empty)?.visibility = if (rankInfo.champNum == 0) View.VISIBLE else View.GONE
                val imageView = view.findViewById<ImageView>(R.id.moli_rank_top_one_avatar)
                // First place gets a larger 100dp image and 16dp radius; second and third use 64dp
                // and 12dp, each with its own border color.
                GlideArms.with(activity).load(rankInfo.userAvatar).apply(RequestOptions().override(100.dp2px()).transform(CenterCrop(), BorderRoundTransformation(activity, 16.dp2px(), 0, 3.dp2px(), Color.parseColor("#FDDF4C"), 15))).into(imageView)
                // Each call replaces the avatar's click listener, so the slot opens whichever user
                // last filled it.
                imageView.setOnClickListener { jumpDetail(rankInfo.userId) }
                GlideArms.with(activity).load(rankInfo.avatarFrame).into(view.findViewById<ImageView>(R.id.moli_rank_top_one_avatar_vip).also { frame(it, imageView) })
            }
            2 -> {
                view.findViewById<TextView>(R.id.moli_rank_top_two_score).text = rankInfo.magicNum
                view.findViewById<TextView>(R.id.moli_rank_top_two_name).text = rankInfo.userName
                view.findViewById<TextView>(R.id.moli_rank_top_two_level)?.also {
                    it.visibility = if (rankInfo.champNum > 0) View.VISIBLE else View.GONE
                    it.text = "${rankInfo.champNum}冠"
                }
                view.findViewById<View>(R.id.moli_rank_top_two_level_empty)?.visibility = if (rankInfo.champNum == 0) View.VISIBLE else View.GONE
                val imageView = view.findViewById<ImageView>(R.id.moli_rank_top_two_avatar)
                GlideArms.with(activity).load(rankInfo.userAvatar).apply(RequestOptions().override(64.dp2px()).transform(CenterCrop(), BorderRoundTransformation(activity, 12.dp2px(), 0, 3.dp2px(), Color.parseColor("#0ACDF2"), 15))).into(imageView)
                imageView.setOnClickListener { jumpDetail(rankInfo.userId) }
                GlideArms.with(activity).load(rankInfo.avatarFrame).into(view.findViewById<ImageView>(R.id.moli_rank_top_two_avatar_vip).also { frame(it, imageView) })
            }
            3 -> {
                view.findViewById<TextView>(R.id.moli_rank_top_three_score).text = rankInfo.magicNum
                view.findViewById<TextView>(R.id.moli_rank_top_three_name).text = rankInfo.userName
                view.findViewById<TextView>(R.id.moli_rank_top_three_level)?.also {
                    it.visibility = if (rankInfo.champNum > 0) View.VISIBLE else View.GONE
                    it.text = "${rankInfo.champNum}冠"
                }
                view.findViewById<View>(R.id.moli_rank_top_three_level_empty)?.visibility = if (rankInfo.champNum == 0) View.VISIBLE else View.GONE
                val imageView = view.findViewById<ImageView>(R.id.moli_rank_top_three_avatar)
                GlideArms.with(activity).load(rankInfo.userAvatar).apply(RequestOptions().override(64.dp2px()).transform(CenterCrop(), BorderRoundTransformation(activity, 12.dp2px(), 0, 3.dp2px(), Color.parseColor("#FD48D1"), 15))).into(imageView)
                imageView.setOnClickListener { jumpDetail(rankInfo.userId) }
                GlideArms.with(activity).load(rankInfo.avatarFrame).into(view.findViewById<ImageView>(R.id.moli_rank_top_three_avatar_vip).also { frame(it, imageView) })
            }
        }
    }

    /**
     * Fetches the user's detail first and navigates only when onNext receives it; errors go to
     * errorHandler through ProgressSubscriber.
     */
    private fun jumpDetail(userId: String) {
        repositoryManager.obtainRetrofitService(ProductService::class.java).moLiRankDetail(userId, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ProgressSubscriber<MoLiRank>(activity, errorHandler) {
                    override fun onNext(rank: MoLiRank) {
                        super.onNext(rank)
                        // The page at detailPath must read the detail under the same "KEY_OBJECT"
                        // key; LoginNavigationCallbackImpl is passed as the navigation callback.
                        ARouter.getInstance().build(detailPath)
                                .withObject("KEY_OBJECT", rank)
                                .navigation(activity, LoginNavigationCallbackImpl())
                    }
                })
    }
}
