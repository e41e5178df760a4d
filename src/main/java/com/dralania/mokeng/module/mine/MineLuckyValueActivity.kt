/*
 * Shows the lucky-value summary held in luckyInfo, which the generated injector sets from the
 * intent's KEY_OBJECT extra, and links to the record list. The screen closes at once when
 * luckyInfo was never set.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.LuckyInfo
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.mine_activity_lucky_value.*

class MineLuckyValueActivity : MySupportActivity<IPresenter>() {

    lateinit var luckyInfo: LuckyInfo

    override fun initData(savedInstanceState: Bundle?) {

        // No field below can be read without luckyInfo, so the screen closes instead.
        if (!this::luckyInfo.isInitialized) {
            finish()
            return
        }

        header_title.text = "欧气值"
        header_corner.text = getString(R.string.detail2)

        header_left.setOnClickListener { finish() }
        // Opens the record list through a login navigation callback.
        header_right.setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/lucky/record").navigation(activity, LoginNavigationCallbackImpl())
        }

        lucky_value_value.text = luckyInfo.oqNum
        lucky_value_ranking.text = "实时排名${luckyInfo.rank}"
        lucky_value_rule.text = luckyInfo.rule
        // A floatType of 0 hides the change, 1 shows '+' in red, and any other value shows '-' in
        // green, e.g. type 2 with floatNum 5 shows -5.
        lucky_value_float.visibility = if (luckyInfo.floatType == 0) View.GONE else View.VISIBLE
        lucky_value_float.text = "${if (luckyInfo.floatType == 1) '+' else '-'}${luckyInfo.floatNum}"
        lucky_value_float.setTextColor(resources.getColor(if (luckyInfo.floatType == 1) R.color.custom_red else R.color.custom_green))
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_activity_lucky_value
    }
}
