/*
 * Shows a full-screen reward display with a background that rotates at constant speed and a
 * "+count" label. Count is 0 unless the injector has filled it from the intent. Any touch closes
 * the screen. When it is destroyed, it posts AllianceCrystalDialog with the tag "TAG_Alliance" on
 * the simple EventBus, so subscribers to that tag learn that the display has closed.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.event.AllianceCrystalDialog
import com.dralania.mokeng.widget.FontTextView

import org.simple.eventbus.EventBus

class CrystalDialogActivity : MySupportActivity<IPresenter>() {
    // Filled from the "KEY_ATTACH" intent extra by the injector class
    @JvmField
    var count : Int = 0

    override fun initData(savedInstanceState: Bundle?) {
        var animation = AnimationUtils.loadAnimation(this, R.anim.img_xz)
        // 设置为线性(匀速运动)
        animation.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.blindbox_congratulation_bg).startAnimation(animation)
        // The plus sign is always added, so a count of 0 shows "+0".
        findViewById<FontTextView>(R.id.game_crystal_count).text = "+$count"
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
    }

    override fun onDestroy() {
        // The event is posted before super.onDestroy, so it fires on every destruction, whatever
        // the cause.
        EventBus.getDefault().post(AllianceCrystalDialog() , "TAG_Alliance")
        super.onDestroy()
    }

    override fun initOrientation() {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.crystal_dialog_activity
    }

    /**
     * The first touch event of any kind finishes the activity, and returning true consumes it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return true
    }
}
