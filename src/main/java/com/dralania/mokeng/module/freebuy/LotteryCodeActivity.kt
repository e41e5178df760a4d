/*
 * Shows one lottery code handed over through ARouter injection, along with a close icon and an
 * action button. onCreate injects before anything else, so lotteryCode is already set by the null
 * check. A missing or unparsed object closes the screen before any layout is set.
 */
package com.dralania.mokeng.module.freebuy

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LotteryCode
import com.dralania.mokeng.widget.FontTextView

import org.simple.eventbus.EventBus

class LotteryCodeActivity : AppCompatActivity() {
    @JvmField
    var lotteryCode: LotteryCode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Portrait is forced on every API level except Android O (26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        if (lotteryCode==null){
            finish()
            return
        }

        setContentView(R.layout.lottery_code_activity)
        findViewById<ImageView>(R.id.lottery_code_close).setOnClickListener {
            finish()
        }
        findViewById<FontTextView>(R.id.lottery_code_code).text = lotteryCode?.code
        // A type of 0 picks the share label; any other value picks the invite label.
        findViewById<TextView>(R.id.lottery_code_btn).text = getString(if (lotteryCode?.type == 0) R.string.share_now_draw_code_add_one else R.string.invite_friends_draw_code_add_one)
        findViewById<TextView>(R.id.lottery_code_btn).setOnClickListener {
            // Broadcasts on the default EventBus under the given tag, then closes this screen.
            EventBus.getDefault().post("111", "okwjerk")
            finish()
        }
    }
}
