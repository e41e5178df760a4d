/*
 * Shows a help screen whose text comes from resultStr, which must be filled by the ARouter
 * injector before initData runs. With no text the activity closes at once; otherwise the close
 * control dismisses it, and tapping the detail text or the image opens the vitality list route.
 */
package com.dralania.mokeng.module.vitality

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity

class VitalityHelpActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var resultStr: String? = null

    override fun initOrientation() {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.vitality_activity_help
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (resultStr.isNullOrEmpty()) {
            finish()
        } else {
            findViewById<TextView>(R.id.vitality_help_text).text = resultStr
            findViewById<TextView>(R.id.vitality_help_close).setOnClickListener { finish() }
            findViewById<TextView>(R.id.vitality_help_detail).setOnClickListener { ARouter.getInstance().build("/PAGE/vitality/list").navigation() }
            findViewById<ImageView>(R.id.vitality_help_image).setOnClickListener { ARouter.getInstance().build("/PAGE/vitality/list").navigation() }
        }
    }

}
