/*
 * Shows a record screen whose list holds five empty strings, one row each, drawn by
 * GameAllianceRecord2Adapter.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.module.game.adapter.GameAllianceRecord2Adapter

import kotlinx.android.synthetic.main.game_alliance_record.*

class GameAllianceRecord2Activity : MySupportActivity<IPresenter>() {

    private val mList by lazy { mutableListOf<String>() }
    private val mAdapter by lazy { GameAllianceRecord2Adapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_record
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The range 0..4 is inclusive, so this adds five entries, and the adapter shows five rows.
        for (i in 0..4)
            mList.add("")

        game_alliance_record_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(game_alliance_record_recycler)
    }
}
