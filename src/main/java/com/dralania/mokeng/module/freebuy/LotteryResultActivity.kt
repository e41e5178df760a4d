/*
 * Shows the outcome of one free-lottery draw from the LotteryDetail held in mDetail. initData
 * wires the header, sets up the progress RecyclerView and its adapter, and calls updateUI only
 * when mDetail is non-null. updateUI picks the background and status text from isWin, loads the
 * avatar and gift images, and fills the name, struck-through price and end time. It then replaces
 * the progress rows. Tapping a row opens that lottery's page by id; tapping the gift image opens
 * the product page by protoId.
 */
package com.dralania.mokeng.module.freebuy

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.LotteryDetail
import com.dralania.mokeng.app.data.entity.newversion.LotteryProgress
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration
import com.dralania.mokeng.module.freebuy.adapter.LotteryProgressAdapter
import com.dralania.mokeng.widget.FontTextView

class LotteryResultActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Public field so the injector can assign it directly. A null value leaves every result view
     * unfilled.
     */
    @JvmField
    var mDetail: LotteryDetail? = null

    /**
     * updateUI clears and refills this list, then notifies the adapter that was built from it.
     */
    private val mList: MutableList<LotteryProgress> by lazy { mutableListOf() }
    private val mAdapter by lazy { LotteryProgressAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.lottery_result_activity

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.free_lottery)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.rule)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.agreements-host.example/agreements/freeLotteryAgreement.html")
                    .navigation()
        }
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.lottery_result_recycler).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.lottery_result_recycler)
                .addItemDecoration(SpacingItemDecoration(12.dp2px()))
        // Bound after the layout manager and 12dp spacing are set. The list stays empty until
        // updateUI runs.
        mAdapter.bindToRecyclerView(findViewById(R.id.lottery_result_recycler))
        mAdapter.onItemClickListener = this
        mDetail?.let { updateUI(it) }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? LotteryProgress)?.let {
            ARouter.getInstance().build("/PAGE/lottery/home").withString("KEY_ID", it.id).navigation()
        }
    }

    private fun updateUI(detail: LotteryDetail) {
        mDetail = detail
        findViewById<ConstraintLayout>(R.id.lottery_result_layout).setBackgroundResource(
                when(detail.isWin) {
                    1 -> R.drawable.lottery_win_bg
                    else -> R.drawable.shape_c_eeeeee_12
                }
        )
        // Three cases: 1 shows congratulations, 2 shows the did-not-participate string, and every
        // other value, for example 0, shows the did-not-win string.
        findViewById<TextView>(R.id.lottery_result_status).text = when(detail.isWin) {
            1 -> getString(R.string.congratulations)
            2 -> getString(R.string.you_didnot_participate_this_draw)
            else -> getString(R.string.you_didnot_win_the_prize)
        }
        findViewById<TextView>(R.id.lottery_result_code).text = "${getString(R.string.prize_number)}：${detail.winCode}"
        // override with one size requests a 16dp square image, then center-crops it and rounds the
        // corners by 4dp. The cover below does the same at 220dp with 16dp corners.
        GlideArms.with(activity).load(detail.winAvatar).apply(
                RequestOptions()
                        .override(16.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px()))
        ).into(findViewById<ImageView>(R.id.lottery_result_avatar))

        GlideArms.with(activity).load(detail.coverPic).apply(
                RequestOptions()
                        .override(220.dp2px())
                        .transform(CenterCrop(), RoundedCorners(16.dp2px()))
        ).into(findViewById<ImageView>(R.id.lottery_gift_image))
        findViewById<ImageView>(R.id.lottery_gift_image).setOnClickListener {
            // The lambda captures this call's detail, so each updateUI replaces the listener with
            // one for the new protoId.
            ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", detail.protoId).navigation()
        }
        findViewById<FontTextView>(R.id.lottery_gift_name).text = detail.name
        findViewById<FontTextView>(R.id.lottery_gift_price).text =
                "${getString(R.string.offer_price)}  ¥${detail.price.removeZero()}"
        // Draws the price with a strike-through line. The assignment replaces the paint's whole
        // flag set rather than adding to it.
        findViewById<FontTextView>(R.id.lottery_gift_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<FontTextView>(R.id.lottery_result_time).text = detail.endTimeStr
        // Clearing before addAll means repeated updateUI calls replace the rows instead of
        // appending. notifyDataSetChanged then redraws the whole list.
        mList.clear()
        mList.addAll(detail.progressList)
        mAdapter.notifyDataSetChanged()
    }
}
