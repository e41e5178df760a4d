/*
 * Shows one rule image picked by type, which the injector sets from the intent, with a back button
 * that finishes the activity.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import kotlinx.android.synthetic.main.moli_rank_prize_activity.*

class MoLiRankPrizeActivity : MySupportActivity<IPresenter>() {
    @JvmField
    var type = 0

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.moli_rank_prize_activity

    override fun initData(savedInstanceState: Bundle?) {
        moli_rank_back.setOnClickListener { finish() }

        // A type of exactly 1 loads the first image; 0 or any other value loads the second.
        GlideArms.with(activity)
            .load(if (type == 1) "https://cdn.example/image/1_style/mls/mls_dsl.png" else "https://cdn.example/image/1_style/mls/mls_rank_prize.png")
            .into(moli_rank_prize_rule_image)
    }

    override fun initImmersionBar() {
        // Light status bar text over a transparent navigation bar, with the given view id passed
        // as the status bar view.
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view).transparentNavigationBar().init()
    }
}
