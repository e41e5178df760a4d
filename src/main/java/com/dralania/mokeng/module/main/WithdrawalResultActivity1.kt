/*
 * Shows the result of a withdrawal. The header is retitled, its left item is hidden and its corner
 * item becomes a button that finishes the activity. The body shows the amount and name carried in
 * nickName and money. initView supplies the layout id and initData fills in the views, reading the
 * two fields as they are when it runs.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity

/*
    提现结果页
 */
class WithdrawalResultActivity1 : MySupportActivity<IPresenter>() {
    @Autowired(name = "KEY_NAME")
    @JvmField
    var nickName: String? = ""

    @Autowired(name = "KEY_ATTACH")
    @JvmField
    var money: String? = ""

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "结果详情"
        // With the left header item gone, the corner button set up below is the exit the header
        // offers.
        findViewById<LinearLayout>(R.id.header_left).visibility = View.GONE
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.complete)
        findViewById<TextView>(R.id.header_corner).setOnClickListener {
            finish()
        }
        // The amount is shown verbatim after a yuan sign, so money "12.5" displays as ¥12.5.
        findViewById<TextView>(R.id.withdrawal_result_money).text = "¥$money"
        findViewById<TextView>(R.id.withdrawal_result_name).text = nickName
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.withdrawal_activity_result
    }
}
