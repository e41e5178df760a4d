/*
 * Shows a winner result in a dialog-styled screen. The layout comes from initView, and initData
 * fills it from winnerBean with the amount, a tips line that adds a fixed voucher suffix to that
 * amount, and a grid of the bean's list entries. The close icon and the main button both just
 * finish the activity.
 */
package com.dralania.mokeng.module.news

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.InviteFreeWinnerBean
import com.dralania.mokeng.module.news.adapter.InviteFreeWinnerAdapter
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1

class ActivityWinnerDialogActivity : MySupportActivity<IPresenter>() {
    /**
     * Must be assigned before initData runs. Reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException, and initData reads it four times.
     */
    lateinit var winnerBean: InviteFreeWinnerBean

    override fun initOrientation() {

    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.invite_free_dialog2
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.game_close).setOnClickListener {
            this.finish()
        }
        findViewById<FontTextView1>(R.id.invite_winner_btn).setOnClickListener {
            this.finish()
        }
        findViewById<FontTextView>(R.id.invite_winner_money).text = winnerBean.money
        // The amount is inserted as is, with no formatting, so a money value of "10" becomes "10"
        // followed by the fixed suffix.
        findViewById<TextView>(R.id.invite_winner_money_tips).text = "${winnerBean.money}元一番赏代金券"
        // The adapter is bound before the layout manager is set. Both target the same
        // RecyclerView, found by id each time.
        InviteFreeWinnerAdapter(winnerBean.list).bindToRecyclerView(findViewById(R.id.invite_winner_recycler))
        // There is one column per winner, capped at five: 3 winners give 3 columns, and 8 give 5
        // columns over two rows. An empty list still gets one column, since GridLayoutManager
        // rejects a span count of 0.
        findViewById<RecyclerView>(R.id.invite_winner_recycler).layoutManager = GridLayoutManager(activity, if (winnerBean.list.size < 5) maxOf(winnerBean.list.size, 1) else 5)
    }

}
