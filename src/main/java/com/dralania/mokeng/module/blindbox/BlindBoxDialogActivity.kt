/*
 * Shows prizes one at a time. It displays the first entry of blindBoxes over a background that
 * spins at constant speed. The button then either reopens this same route with the remaining
 * entries or, on the last entry, posts a BlindBoxEvent tagged TAG_BlindBox, which makes the deal
 * screen reload. A null or empty list closes the activity at once.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import kotlinx.android.synthetic.main.blindbox_dialog_activity.*

import org.simple.eventbus.EventBus

class BlindBoxDialogActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var blindBoxes: MutableList<BlindBoxCongratulation>? = null

    /**
     * Overridden with an empty body, so no orientation is set here.
     */
    override fun initOrientation() {
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false) //状态栏字体为浅色
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (blindBoxes == null || blindBoxes?.size == 0) {
            finish()
            return
        }
        AnimationUtils.loadAnimation(this, R.anim.img_xz).apply {
            interpolator = LinearInterpolator()//转速恒定
            blindbox_congratulation_bg.startAnimation(this)
        }
        GlideArms.with(activity).load(blindBoxes!![0].coverPic).into(blindbox_congratulation_image)
        blindbox_congratulation_text.text = blindBoxes!![0].skuProperties
    }

    @OnClick(R.id.blindbox_congratulation_btn)
    fun onClick() {
        // Each press drops the entry just shown and relaunches with the rest, then finishes.
        // Example: three prizes give three screens in turn, and only the last one posts the event.
        if (blindBoxes!!.size > 1) {
            blindBoxes!!.removeAt(0)
            ARouter.getInstance().build("/PAGE/blindBox/dialog").withObject("KEY_LIST", blindBoxes)
                .navigation(activity, LoginNavigationCallbackImpl())
        } else EventBus.getDefault().post(BlindBoxEvent(true), "TAG_BlindBox")
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.blindbox_dialog_activity
}
