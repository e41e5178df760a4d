/*
 * Shows an author's income figures from the AuthorHome held in authorData and offers a button that
 * opens the withdrawal page.
 */
package com.dralania.mokeng.module.author

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.AuthorHome
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.widget.FontTextView

/**
 * 创作收益
 */
class AuthorIncomeActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.author_income_activity

    /**
     * Assigned by the ARouter injector from the KEY_OBJECT extra; it stays unset when parsing
     * yields null or no SerializationService is found.
     */
    lateinit var authorData: AuthorHome

    override fun initData(savedInstanceState: Bundle?) {
        // Without data there is nothing to show, so the screen closes before any view is touched;
        // reading an unset lateinit would throw.
        if (!::authorData.isInitialized) {
            finish()
            return
        }

        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = "创作收益"

        findViewById<FontTextView>(R.id.author_income_available_money).text = authorData.effectMoney.removeZero()
        findViewById<FontTextView>(R.id.author_income_last_month_increase).text = authorData.lastMonthMoney.removeZero()
        findViewById<FontTextView>(R.id.author_income_month_increase).text = authorData.monthMoney.removeZero()
        findViewById<FontTextView>(R.id.author_center_income_total).text = authorData.totalMoney.removeZero()

        findViewById<TextView>(R.id.author_income_withdrawal).setOnClickListener { ARouter.getInstance().build("/PAGE/base/withdrawal/1").navigation() }
    }

}
